/*
 * Receives the crop panel's result. On success it replaces the activity's source bitmap and the
 * square view's image, and it closes the crop panel on every outcome.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.graphics.Bitmap;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;

class CropListener implements CropBarView.CropCallback {
    final PAAbsSquareActivity activity;
    final CropBarView cropView;

    CropListener(PAAbsSquareActivity activity, CropBarView cropView) {
        this.activity = activity;
        this.cropView = cropView;
    }

    @Override
    public void onCropped(Bitmap resultBitmap) {
        // The panel is dismissed first, so it closes even when the result below is rejected.
        cropView.dismiss(activity);
        // A null or recycled result leaves the previous sourceBitmap and displayed image in place.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            activity.sourceBitmap = resultBitmap;
            activity.squareView.setSrc(resultBitmap);
        }
    }

    @Override
    public void onCancel() {
        cropView.dismiss(activity);
    }
}
