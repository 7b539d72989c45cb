/*
 * Hosts two sliders that set the inner and outer frame widths of a collage. Only the inner slider
 * is preset, from the shared CollageResources.innerFrame. Each slider gets a listener object that
 * holds this view and reads its listener field on every change, so setOnCollageAdjustListener can
 * be called at any time.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import lib.photo.editor.base.collage.source.CollageResources;
import app.editor.panel.BasePanel;

import photoeditor.photoart.effect.photoedit.libcollage.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.widget.PACountSingleDirectSeekBar;

@SuppressLint("ViewConstructor")
public class CollageAdjustView extends BasePanel {

    /**
     * Package-private so the slider listener classes in this package can read it. It stays null
     * until set, and OuterFrameSeekListener checks for null before calling it.
     */
    AdjustListener listener;

    public CollageAdjustView(@NonNull Context context) {
        super(context);
        initSeekBars();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_func_adjust;
    }

    private void initSeekBars() {
        // The inner slider starts from the shared CollageResources.innerFrame. The cast truncates, so
        // a width of 1 (1.67) shows as progress 1.
        PACountSingleDirectSeekBar innerSeekBar = findViewById(R.id.seekbar_change_inner_frame);
        // Frame width 0-60 is shown as progress 0-100.
        innerSeekBar.setProgress((int) (CollageResources.innerFrame * 1.0f / 60.0f * 100.0f));
        innerSeekBar.setOnSeekBarChangeListener(new InnerFrameSeekListener(this));
        // Unlike the inner slider, this one gets no starting progress here.
        PACountSingleDirectSeekBar outerSeekBar = findViewById(R.id.seekbar_change_outer_frame);
        outerSeekBar.setOnSeekBarChangeListener(new OuterFrameSeekListener(this));
    }

    public void setOnCollageAdjustListener(AdjustListener listener) {
        this.listener = listener;
    }

    /**
     * OuterFrameSeekListener reports widths converted from progress 0-100 into the range 0-60.
     */
    public interface AdjustListener {
        void onInnerFrameChanged(int frame);

        void onOuterFrameChanged(int frame);
    }
}
