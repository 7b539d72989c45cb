/*
 * Completes the mask-blink animation. When it ends, the loading overlay is hidden, the prepared
 * cut-out bitmap is put into the effect view and made visible, and the animation container is
 * detached from the layout.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

class EffectAnimationListener implements Animation.AnimationListener {
    final PAAbsEffectActivity activity;

    final Bitmap bitmap;

    EffectAnimationListener(PAAbsEffectActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideLoading();
        activity.effectView.setBitmap(bitmap);
        activity.effectView.setVisibility(View.VISIBLE);
        activity.removeAnimContainer();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
