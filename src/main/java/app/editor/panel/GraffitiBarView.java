/*
 * Brush controls for a GraffitiView. The size seek bar, undo and clear act on it directly, and
 * showing or hiding the panel turns its drawing on or off. setGraffitiView must be called before
 * the panel is shown or any control is used, since each handler dereferences it without a null
 * check.
 */
package app.editor.panel;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.shared.lib.common.util.DensityUtils;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

/**
 * Brush colour and size, undo and clear for a canvas's graffiti layer, which takes strokes while
 * this panel shows.
 */
public class GraffitiBarView extends BasePanel {
    private GraffitiView graffitiView;

    public GraffitiBarView(Context context) {
        super(context);
        BorderBarView.addSwatches(this, color -> graffitiView.setBrushColor(color.getSize()));
        ((TextView) findViewById(R.id.txt_seek_label)).setText(R.string.panel2_size);
        SeekBar size = findViewById(R.id.seek_size);
        // Set before the listener is attached, so it does not fire. 5 maps to 6 dp, the same as
        // GraffitiView's starting brush size.
        size.setProgress(5);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding 1 keeps the width above zero: progress 0 gives 1 dp, and progress 5 gives
                // 6 dp.
                graffitiView.setBrushSize(DensityUtils.dpToPx(getContext(), progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_undo).setVisibility(VISIBLE);
        findViewById(R.id.btn_clear).setVisibility(VISIBLE);
        findViewById(R.id.btn_undo).setOnClickListener(v -> graffitiView.undo());
        findViewById(R.id.btn_clear).setOnClickListener(v -> graffitiView.clear());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_brush;
    }

    public void setGraffitiView(GraffitiView graffitiView) {
        this.graffitiView = graffitiView;
    }

    @Override
    public void show() {
        super.show();
        graffitiView.setDrawing(true);
    }

    @Override
    public void hide() {
        super.hide();
        graffitiView.setDrawing(false);
    }
}
