/*
 * Connects the frame panel to the frame layer inside the canvas, passing the chosen layered frame
 * to that layer; the list position given on apply is not used.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.view.MotionEvent;

import app.editor.panel.FrameBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;

class FrameListener implements FrameBarView.FrameListener {
    final PAAbsFreestyleActivity activity;

    FrameListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameSelected(LayeredImageResource frame) {
        // Selecting a frame passes false as applyFrame's second argument, and clicking one passes
        // true.
        activity.freestyleView.getFrameView().applyFrame(frame, false);
    }

    @Override
    public void onFrameApply(LayeredImageResource frame, int position) {
        activity.freestyleView.getFrameView().applyFrame(frame, true);
    }

    @Override
    public void onFrameTouch(MotionEvent event) {
        // Touches on the panel go to the frame layer rather than to the canvas itself.
        activity.freestyleView.getFrameView().dispatchTouch(event);
    }
}
