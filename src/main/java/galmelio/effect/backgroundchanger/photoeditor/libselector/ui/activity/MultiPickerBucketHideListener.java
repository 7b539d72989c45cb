/*
 * Hides the multi picker's bucket list when its animation ends by setting it to GONE, so it takes
 * no layout space and no touches. Changing visibility only at the end lets the whole animation
 * play on a visible view.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MultiPickerBucketHideListener extends AnimatorListenerAdapter {
    private final PAAbsMultiImagePickerActivity activity;

    MultiPickerBucketHideListener(PAAbsMultiImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bucketList.setVisibility(View.GONE);
    }
}
