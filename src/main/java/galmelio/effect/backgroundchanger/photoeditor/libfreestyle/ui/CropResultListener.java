/*
 * Receives the outcome of a crop panel opened for the selected photo and writes the cropped bitmap
 * back into that photo's drawer. Both outcomes dismiss the panel first. A null or recycled bitmap,
 * or no current selection, then leaves the drawer untouched.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.graphics.Bitmap;

import app.core.shared.lib.common.util.ThreadHelper;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.FreestyleDrawer;

class CropResultListener implements CropBarView.CropCallback {
    final SingleEditListener editListener;
    final CropBarView cropView;

    CropResultListener(SingleEditListener editListener, CropBarView cropView) {
        this.editListener = editListener;
        this.cropView = cropView;
    }

    @Override
    public void onCropped(Bitmap managedBitmap) {
        cropView.dismiss(editListener.activity);
        if (managedBitmap == null || managedBitmap.isRecycled()) {
            return;
        }

        FreestyleDrawer drawer = editListener.activity.freestyleView.getCurSelectedFreestyleDrawer();
        if (drawer == null) {
            return;
        }

        // The source is replaced before any re-render, so applyEffects works from the cropped
        // pixels.
        drawer.setSrcBitmap(managedBitmap);

        // With a filter or glitch applied the effects have to be rendered again off the UI thread
        if (drawer.getFilterRes() != null || drawer.getGlitchRes() != null) {
            editListener.activity.showLoading();
            ThreadHelper.runInBackground(() -> {
                drawer.applyEffects();
                editListener.activity.runOnUiThread(() -> editListener.activity.hideLoading());
            });
        } else {
            // With no filter or glitch set, the cropped bitmap itself becomes the shown result.
            drawer.setResultBitmap(managedBitmap);
        }
    }

    @Override
    public void onCancel() {
        cropView.dismiss(editListener.activity);
    }
}
