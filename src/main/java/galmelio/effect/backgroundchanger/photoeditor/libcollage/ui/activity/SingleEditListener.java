/*
 * Carries out the per-photo toolbar's actions on the selected collage cell. Geometry, layer, swap
 * and zoom actions go straight to the collage view. Glitch and filter hide the toolbar and open
 * the activity's matching panel. Crop opens a CropBarView whose result comes back through
 * CropResultListener.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.net.Uri;

import app.editor.panel.SinglePhotoEditView;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.CollageImageDrawer;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;

/**
 * Holds the activity so it can use the package-private collageView, singlePhotoView and
 * rootLayout.
 */
class SingleEditListener implements SinglePhotoEditView.SinglePhotoEditListener {
   final PAAbsCollageActivity activity;

   SingleEditListener(PAAbsCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCollageReset() {
      // Each collage action below is skipped while collageView is null. Otherwise it acts on the
      // currently selected cell.
      if (this.activity.collageView != null) {
         this.activity.collageView.resetSelectedImage();
      }

   }

   @Override
   public void onFlipHorizontal() {
      if (this.activity.collageView != null) {
         this.activity.collageView.mirrorSelectedImage();
      }

   }

   @Override
   public void onFlipVertical() {
      if (this.activity.collageView != null) {
         this.activity.collageView.flipSelectedImage();
      }

   }

   @Override
   public void onRotateLeft() {
      if (this.activity.collageView != null) {
         this.activity.collageView.rotateSelectedImageLeft();
      }

   }

   @Override
   public void onRotateRight() {
      if (this.activity.collageView != null) {
         this.activity.collageView.rotateSelectedImageRight();
      }

   }

   @Override
   public void onClose() {
      // Closing runs the same path as cancel, so an open glitch or filter panel takes precedence
      // over hiding the toolbar.
      this.activity.onSinglePhotoEditCancel();
   }

   @Override
   public void onGlitch() {
      // The toolbar is hidden before the panel opens. showGlitchView then records the glitch panel
      // as currentFuncView, and later back presses close that panel.
      if (this.activity.singlePhotoView != null) {
         this.activity.singlePhotoView.hide();
      }

      this.activity.showGlitchView(true);
   }

   @Override
   public void onSwapModeStart() {
      if (this.activity.collageView != null) {
         // Swap mode starts here, and the activity's swap-finish listener ends it on the toolbar.
         this.activity.collageView.setSwapMode(true);
      }

   }

   @Override
   public void onSwapModeEnd() {
      if (this.activity.collageView != null) {
         this.activity.collageView.endSwapMode();
      }

   }

   @Override
   public void onZoomIn() {
      if (this.activity.collageView != null) {
         this.activity.collageView.zoomInSelectedImage();
      }

   }

   @Override
   public void onZoomOut() {
      if (this.activity.collageView != null) {
         this.activity.collageView.zoomOutSelectedImage();
      }

   }

   @Override
   public void onLayerUp() {
      if (this.activity.collageView != null) {
         this.activity.collageView.moveSelectedImageUp();
      }

   }

   @Override
   public void onCrop() {
      // Cropping needs a selected cell that has a Uri. Without either, nothing opens.
      CollageImageDrawer drawer = this.activity.collageView.getCurSelectedCollageImageDrawer();
      if (drawer == null) {
         return;
      }

      Uri uri = drawer.getUri();
      if (uri == null) {
         return;
      }

      CropBarView cropBar = new CropBarView(this.activity.getApplicationContext(), uri);
      // The callback gets this listener, the bar and the drawer. It can then dismiss through the
      // activity and write the result into this same cell.
      cropBar.setCropCallback(new CropResultListener(this, cropBar, drawer));
      // The bar is added last to rootLayout, where onBackPressed looks for a visible crop bar.
      this.activity.rootLayout.addView(cropBar);
      cropBar.show(this.activity);
   }

   @Override
   public void onFilter() {
      if (this.activity.singlePhotoView != null) {
         this.activity.singlePhotoView.hide();
      }

      // As with glitch, the toolbar is hidden before the filter panel opens and becomes
      // currentFuncView.
      this.activity.showFilterView(true);
   }

   @Override
   public void onResetSwap() {
      if (this.activity.collageView != null) {
         this.activity.collageView.resetSwap();
      }

   }
}
