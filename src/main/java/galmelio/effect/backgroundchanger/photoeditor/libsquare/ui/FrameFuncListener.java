/*
 * Sends frame-panel events to the square view's frame view instead of the square view itself.
 * Touches, previewed frames (false) and applied frames (true) all go to that child.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.view.MotionEvent;

import app.editor.panel.FrameBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;

class FrameFuncListener implements FrameBarView.FrameListener {
    final PAAbsSquareActivity activity;

    FrameFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameTouch(MotionEvent event) {
        // Touches go to the frame view, not the square view, so gestures while this panel is open
        // act on the frame layer.
        activity.squareView.getFrameView().dispatchTouch(event);
    }

    @Override
    public void onFrameSelected(LayeredImageResource layeredImageResource) {
        activity.squareView.getFrameView().applyFrame(layeredImageResource, false);
    }

    @Override
    public void onFrameApply(LayeredImageResource layeredImageResource, int position) {
        // The position is ignored; true commits the frame that onFrameSelected only previewed.
        activity.squareView.getFrameView().applyFrame(layeredImageResource, true);
    }
}
