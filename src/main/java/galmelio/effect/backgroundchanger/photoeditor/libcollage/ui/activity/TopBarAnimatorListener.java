/*
 * Animator callback tied to one PAAbsCollageActivity; it acts only when the animation ends,
 * reading the activity's topBar field at that moment.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the faded-out top bar once its animation ends.
 */
class TopBarAnimatorListener extends AnimatorListenerAdapter {
    final PAAbsCollageActivity activity;

    TopBarAnimatorListener(PAAbsCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE rather than GONE, so the bar keeps its space and the views below do not shift.
        activity.topBar.setVisibility(View.INVISIBLE);
    }
}
