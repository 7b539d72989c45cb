/*
 * Builds a border tool panel with a row of colour swatches from ColorPresets and a seek bar. A
 * swatch tap passes the chosen SizedResource to BorderListener. A seek change passes the raw
 * progress as the width. With no listener set, both are dropped.
 */
package app.editor.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.function.Consumer;

import app.core.shared.lib.common.util.DensityUtils;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.SizedResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.ColorPresets;

/**
 * Border colour swatches and a width bar. A swatch's SizedResource carries its colour as
 * ColorPresets fills it.
 */
public class BorderBarView extends BasePanel {
    private BorderListener listener;

    public BorderBarView(Context context) {
        super(context);
        // This runs during construction, before any listener can be set. The lambda reads the
        // field at tap time.
        addSwatches(this, color -> {
            if (listener != null) {
                listener.onBorderColorChanged(color);
            }
        });
        ((SeekBar) findViewById(R.id.seek_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Reports every change, whether user-driven or not, with progress as the
                    // width.
                    listener.onBorderWidthChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Needs a LinearLayout with the id swatch_list in the panel's layout.
     */
    static void addSwatches(BasePanel panel, Consumer<SizedResource> onPick) {
        LinearLayout row = panel.findViewById(R.id.swatch_list);
        // 32 dp in pixels. At density 2 that is 64, giving 64-pixel squares with 16-pixel left
        // margins.
        int size = DensityUtils.dpToPx(panel.getContext(), 32);
        ColorPresets presets = new ColorPresets();
        presets.populateColors();
        for (SizedResource color : presets.getColors()) {
            View swatch = new View(panel.getContext());
            swatch.setBackgroundColor(color.getSize());
            // Each click passes the SizedResource captured in its own iteration.
            swatch.setOnClickListener(v -> onPick.accept(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 4;
            row.addView(swatch, params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_brush;
    }

    public void setOnBorderListener(BorderListener listener) {
        this.listener = listener;
    }

    public void initView() {
    }

    public interface BorderListener {
        void onBorderColorChanged(SizedResource color);

        void onBorderWidthChanged(int width);
    }
}
