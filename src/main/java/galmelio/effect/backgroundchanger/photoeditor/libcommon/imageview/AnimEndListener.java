/*
 * Clears the shared view animation state's animating flag and then calls finish on it when an
 * animator ends, in that order.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimEndListener extends AnimatorListenerAdapter {
    final PAImageView.ViewAnimationState state;

    AnimEndListener(PAImageView.ViewAnimationState state) {
        super();
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        state.animating = false;
        state.finish();
    }
}
