/*
 * Marks the shared view animation state as no longer animating and then calls its finish when the
 * animator it listens to ends.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAnimEndListener extends AnimatorListenerAdapter {
    final PAImageView.ViewAnimationState state;

    ResetAnimEndListener(PAImageView.ViewAnimationState state) {
        super();
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        state.animating = false;
        state.finish();
    }
}
