/*
 * Lists aspect ratios from RatioPresets and reports the picked ratio to an optional listener. Its
 * mode switch assumes the Original entry is at index 0.
 */
package app.editor.panel;

import android.content.Context;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.RatioResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.RatioPresets;

public class ScaleBarView extends ListBarView<RatioResource> {
    private OnScaleListener listener;

    public ScaleBarView(Context context) {
        super(context, new RatioPresets(context).getRatios());
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.listener = listener;
    }

    /**
     * Original mode highlights the "Original" entry; leaving it drops that highlight.
     */
    public void setOriginalMode(boolean originalMode) {
        if (originalMode) {
            // Selecting by index bypasses pick, so no listener call is made.
            selected = 0;
        } else if (selected == 0) {
            selected = -1;
        }
        refresh();
    }

    @Override
    protected void onPick(RatioResource item, int position) {
        if (listener != null) {
            listener.onScaleSelected(item);
        }
    }

    public interface OnScaleListener {
        void onScaleSelected(RatioResource ratio);
    }
}
