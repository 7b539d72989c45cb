/*
 * Lets a BlurBarView change the collage's background and its loading overlay. A chosen
 * TiledImageResource goes to the collage view. Show and hide requests for the loading overlay are
 * posted through runOnUiThread, so they reach the views on the UI thread whichever thread calls
 * them.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import app.editor.panel.BlurBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

class BgListener implements BlurBarView.BlurListener {
   final PAAbsCollageActivity activity;

   BgListener(PAAbsCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onHideLoading() {
      this.activity.runOnUiThread(() -> {
         this.activity.hideLoading();
      });
   }

   @Override
   public void onBgSelected(TiledImageResource resource) {
      // Unlike the loading callbacks, this one is not posted to the UI thread. It calls setBgRes
      // on the caller's thread.
      this.activity.collageView.setBgRes(resource);
   }

   @Override
   public void onShowLoading() {
      this.activity.runOnUiThread(() -> {
         this.activity.showLoading();
      });
   }
}
