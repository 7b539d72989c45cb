/*
 * Animator listener that sets the activity's top bar to INVISIBLE when the animation it is
 * attached to ends, so the bar is hidden but still keeps its layout space.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {

    final PAAbsFreestyleActivity activity;

    HideOnAnimationEndListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.topBarView.setVisibility(View.INVISIBLE);
    }
}
