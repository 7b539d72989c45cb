/*
 * Inflates the cut-out layout, wires erase, restore, cancel, done and the brush-size bar, and
 * forwards the mode and brush size to the PACutOutTouchView. On done it builds the cut-out from
 * the touch view's photo and its edited mask copy, then reports it through CutOutListener. show
 * and hide fade the bar and switch the activity's editing state. hide also detaches the bar from
 * its parent once the fade ends.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import photoeditor.effect.backgroundchanger.backgrounderaser.libeffect.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseEditActivity;

/**
 * Full-screen bar for cutting out by hand: the photo and mask in a PACutOutTouchView, erase and
 * restore modes, brush size, cancel and done.
 */
public class CutOutBarView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Done reports success with the cut-out and the edited mask. When the photo or mask is
     * missing, it reports failure with nulls instead. Cancel leaves everything to the listener.
     */
    public interface CutOutListener {
        void onCutOutDone(boolean success, Bitmap cutOutBitmap, Bitmap maskBitmap);

        void onCancel();
    }

    private final PACutOutTouchView touchView;
    private final View eraseButton;
    private final View restoreButton;
    private CutOutListener listener;

    public CutOutBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_view_cutout_bar, this);
        touchView = findViewById(R.id.cutout_touch_view);
        eraseButton = findViewById(R.id.btn_erase);
        restoreButton = findViewById(R.id.btn_restore);
        eraseButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        findViewById(R.id.btn_cutout_cancel).setOnClickListener(this);
        findViewById(R.id.btn_cutout_done).setOnClickListener(this);
        SeekBar brushSizeBar = findViewById(R.id.brush_size_bar);
        brushSizeBar.setOnSeekBarChangeListener(this);
        // Applies the bar's starting progress now, because the listener only fires on later
        // changes.
        onProgressChanged(brushSizeBar, brushSizeBar.getProgress(), false);
        // Starts in erase mode, with the erase button shown as selected.
        setEraseMode(true);
    }

    public void setOnCutOutBarListener(CutOutListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        touchView.setBitmap(bitmap);
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        // A null mask is ignored and any earlier mask stays. If there was none, touches are
        // refused and done reports failure.
        if (maskBitmap != null) {
            touchView.setMaskBitmap(maskBitmap);
        }
    }

    private void setEraseMode(boolean erase) {
        touchView.setEraseMode(erase);
        eraseButton.setSelected(erase);
        restoreButton.setSelected(!erase);
    }

    public void show(BaseEditActivity activity) {
        activity.setEditingState(BaseActivity.stateEditing);
        // Starts fully transparent so the 300 ms fade-in begins from nothing.
        setAlpha(0);
        animate().alpha(1).setDuration(300).start();
    }

    public void hide(BaseEditActivity activity) {
        activity.setEditingState(BaseActivity.stateNormal);
        // Removal waits for the fade to end. The parent check covers a bar that was already
        // detached by then.
        animate().alpha(0).setDuration(300).withEndAction(() -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_erase) {
            setEraseMode(true);
        } else if (id == R.id.btn_restore) {
            setEraseMode(false);
        } else if (id == R.id.btn_cutout_cancel) {
            // The listener is used without a null check, so setOnCutOutBarListener must be called
            // before the buttons can be pressed.
            listener.onCancel();
        } else if (id == R.id.btn_cutout_done) {
            Bitmap source = touchView.getBitmap();
            // This is the touch view's edited copy, not the bitmap passed to setMaskBitmap.
            Bitmap mask = touchView.getMaskBitmap();
            if (source == null || mask == null) {
                listener.onCutOutDone(false, null, null);
            } else {
                listener.onCutOutDone(true, PACutOutTouchView.createCutOutBitmap(source, mask), mask);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds 4 so that progress 0 still gives a brush, then converts dp to pixels. Example:
        // progress 20 at density 3 gives 72 px.
        touchView.setBrushSize((progress + 4) * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
