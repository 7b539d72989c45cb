/*
 * On animator end, it clears the shared state's animating flag, calls its finish, and only then
 * passes the state's owner to PAImageView.refreshAfterAnimation.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.imageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RefreshLayoutAnimEndListener extends AnimatorListenerAdapter {
    final PAImageView.ViewAnimationState state;

    RefreshLayoutAnimEndListener(PAImageView.ViewAnimationState state) {
        super();
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        state.animating = false;
        state.finish();
        PAImageView.refreshAfterAnimation(state.owner);
    }
}
