/*
 * Hides the single picker's bucket list when its animation ends by setting it to GONE, so it takes
 * no layout space and no touches. Changing visibility only at the end lets the whole animation
 * play on a visible view.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SinglePickerBucketHideListener extends AnimatorListenerAdapter {
    private final PAAbsSingleImagePickerActivity activity;

    SinglePickerBucketHideListener(PAAbsSingleImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bucketList.setVisibility(View.GONE);
    }
}
