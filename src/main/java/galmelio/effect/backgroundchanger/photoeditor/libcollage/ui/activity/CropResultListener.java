/*
 * Takes the result of a CropBarView opened for one collage cell and writes the cropped bitmap back
 * into that cell's CollageImageDrawer. The crop bar is dismissed through the owning activity for
 * both outcomes. A null or recycled bitmap leaves the cell as it was.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.graphics.Bitmap;

import app.core.shared.lib.common.util.ThreadHelper;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.CollageImageDrawer;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;

class CropResultListener implements CropBarView.CropCallback {
   final SingleEditListener owner;
   final CropBarView cropBar;
   final CollageImageDrawer imageDrawer;

   CropResultListener(SingleEditListener owner, CropBarView cropBar, CollageImageDrawer imageDrawer) {
      this.owner = owner;
      this.cropBar = cropBar;
      this.imageDrawer = imageDrawer;
   }

   @Override
   public void onCropped(Bitmap bitmap) {
      this.cropBar.dismiss(this.owner.activity);
      if (bitmap != null && !bitmap.isRecycled()) {
         // The source is replaced before either branch, so applyEffects later works from the
         // cropped image and not the old one.
         this.imageDrawer.setSrc(bitmap);
         // With no filter and no glitch chosen, the crop can be shown directly. Otherwise the new
         // source has to be processed again.
         if (this.imageDrawer.getFilterRes() == null && this.imageDrawer.getGlitchRes() == null) {
            this.imageDrawer.setBitmap(bitmap);
         } else {
            // Re-apply filter and glitch to the cropped source in the background
            this.owner.activity.showLoading();
            ThreadHelper.runInBackground(() -> {
               this.imageDrawer.applyEffects();
               // The effects run on a worker thread, so hiding the overlay must be posted back to
               // the UI thread.
               this.owner.activity.runOnUiThread(() -> {
                  this.owner.activity.hideLoading();
               });
            });
         }
      }

   }

   @Override
   public void onCancel() {
      this.cropBar.dismiss(this.owner.activity);
   }
}
