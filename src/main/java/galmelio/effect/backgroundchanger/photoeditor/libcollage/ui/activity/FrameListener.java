/*
 * Passes FrameBarView events to the collage view's frame layer. Touches go straight through for
 * that layer to handle. A chosen frame is applied with a flag that is false when the frame is only
 * selected and true when it is applied.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.view.MotionEvent;

import app.editor.panel.FrameBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;

class FrameListener implements FrameBarView.FrameListener {
   final PAAbsCollageActivity activity;

   FrameListener(PAAbsCollageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFrameTouch(MotionEvent event) {
      // The frame layer is looked up on every event, not cached.
      this.activity.collageView.getFrameView().dispatchTouch(event);
   }

   @Override
   public void onFrameSelected(LayeredImageResource res) {
      this.activity.collageView.getFrameView().applyFrame(res, false);
   }

   @Override
   public void onFrameApply(LayeredImageResource res, int position) {
      // Differs from onFrameSelected only in passing true. The position itself is not
      // forwarded.
      this.activity.collageView.getFrameView().applyFrame(res, true);
   }
}
