/*
 * Lists the FramePresets frames in a ListBarView with a compare control. A pick calls
 * onFrameSelected for a preview, and compare touches go to onFrameTouch. Confirm reports the
 * selected frame and its index to onFrameApply, when one is selected, before the base class closes
 * the panel.
 */
package app.editor.panel;

import android.content.Context;
import android.view.MotionEvent;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;

/**
 * The frames of FramePresets, the first being "no frame". A pick previews the frame, the confirm
 * control applies it.
 */
public class FrameBarView extends ListBarView<LayeredImageResource> {
    private FrameListener listener;

    public FrameBarView(Context context) {
        super(context, FramePresets.getFrames());
        showCompare();
    }

    public void setOnFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPick(LayeredImageResource item, int position) {
        if (listener != null) {
            listener.onFrameSelected(item);
        }
    }

    @Override
    protected void onCompareTouch(MotionEvent event) {
        if (listener != null) {
            listener.onFrameTouch(event);
        }
    }

    @Override
    protected void onConfirm() {
        // When selected is below 0, nothing is applied, but the panel still closes.
        if (listener != null && selected >= 0) {
            listener.onFrameApply(items.get(selected), selected);
        }
        super.onConfirm();
    }

    public interface FrameListener {
        void onFrameTouch(MotionEvent event);

        void onFrameSelected(LayeredImageResource frame);

        void onFrameApply(LayeredImageResource frame, int position);
    }
}
