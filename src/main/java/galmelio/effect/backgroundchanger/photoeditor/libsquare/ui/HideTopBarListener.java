/*
 * Runs when the top bar's fade-out ends, set by showFuncView, and makes the bar invisible so it
 * stops taking touches after reaching alpha 0.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideTopBarListener extends AnimatorListenerAdapter {
    final PAAbsSquareActivity activity;

    HideTopBarListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.topBar.setVisibility(View.INVISIBLE);
    }
}
