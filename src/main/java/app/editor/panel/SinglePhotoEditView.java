/*
 * Bottom bar of actions for one photo, with each button forwarded to a SinglePhotoEditListener.
 * The constructor makes this class the click handler for every child of the button row and hides
 * the other mode's buttons. Swap is a toggle tracked in swapping. Hiding the bar while it is on
 * ends it and reports onResetSwap, while a second tap on swap reports onSwapModeEnd. A listener
 * must be set before any click or any hide during swap mode, since calls to it are not
 * null-checked.
 */
package app.editor.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

/**
 * The bar for the one selected photo. Collage mode adds swap, reset and move-up; freestyle mode
 * adds the four moves.
 */
public class SinglePhotoEditView extends FrameLayout implements View.OnClickListener {
    /**
     * Hidden when the bar is built for freestyle; FREESTYLE_ONLY is hidden in collage mode.
     */
    private static final int[] COLLAGE_ONLY = {R.id.btn_single_swap, R.id.btn_single_reset, R.id.btn_single_layer_up};
    private static final int[] FREESTYLE_ONLY = {R.id.btn_single_left, R.id.btn_single_right, R.id.btn_single_up, R.id.btn_single_down};
    private SinglePhotoEditListener listener;
    private boolean swapping;

    public SinglePhotoEditView(Context context, boolean collageMode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_view_single_photo_edit, this, true);
        ViewGroup buttons = findViewById(R.id.single_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Only direct children of the row get the handler, so a button nested deeper would not
            // report clicks.
            buttons.getChildAt(i).setOnClickListener(this);
        }
        for (int id : collageMode ? FREESTYLE_ONLY : COLLAGE_ONLY) {
            findViewById(id).setVisibility(GONE);
        }
    }

    public void setOnSinglePhotoEditListener(SinglePhotoEditListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Cancelling drops a running slide. A pending hide's end action does not run after a
        // cancel, so it cannot turn the bar invisible after this show.
        animate().cancel();
        setTranslationY(0);
        setVisibility(VISIBLE);
    }

    public void show(long duration) {
        show();
        // Starts one bar height below and slides up. Before the first layout the height is 0, so
        // the bar appears without a slide.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(duration).start();
    }

    public void hide() {
        leaveSwapMode();
        animate().cancel();
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void hide(long duration) {
        leaveSwapMode();
        // Visibility changes only when the slide ends. If show() is called meanwhile, it cancels
        // the slide and restores the position.
        animate().translationY(getHeight()).setDuration(duration).withEndAction(() -> setVisibility(INVISIBLE)).start();
    }

    /**
     * Clears the flag and the highlight without calling the listener; the caller decides what to
     * report.
     */
    public void exitSwapMode() {
        swapping = false;
        findViewById(R.id.btn_single_swap).setSelected(false);
    }

    private void leaveSwapMode() {
        if (swapping) {
            exitSwapMode();
            // Swap mode ended by hiding rather than by the swap button is reported as a reset.
            listener.onResetSwap();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_single_close) {
            listener.onClose();
        } else if (id == R.id.btn_single_crop) {
            listener.onCrop();
        } else if (id == R.id.btn_single_filter) {
            listener.onFilter();
        } else if (id == R.id.btn_single_glitch) {
            listener.onGlitch();
        } else if (id == R.id.btn_single_rotate_left) {
            listener.onRotateLeft();
        } else if (id == R.id.btn_single_rotate_right) {
            listener.onRotateRight();
        } else if (id == R.id.btn_single_flip_h) {
            listener.onFlipHorizontal();
        } else if (id == R.id.btn_single_flip_v) {
            listener.onFlipVertical();
        } else if (id == R.id.btn_single_zoom_in) {
            listener.onZoomIn();
        } else if (id == R.id.btn_single_zoom_out) {
            listener.onZoomOut();
        } else if (id == R.id.btn_single_swap) {
            if (swapping) {
                exitSwapMode();
                listener.onSwapModeEnd();
            } else {
                swapping = true;
                v.setSelected(true);
                listener.onSwapModeStart();
            }
        } else if (id == R.id.btn_single_reset) {
            listener.onCollageReset();
        } else if (id == R.id.btn_single_layer_up) {
            listener.onLayerUp();
        } else if (id == R.id.btn_single_left) {
            listener.onMoveLeft();
        } else if (id == R.id.btn_single_right) {
            listener.onMoveRight();
        } else if (id == R.id.btn_single_up) {
            listener.onMoveUp();
        } else if (id == R.id.btn_single_down) {
            listener.onMoveDown();
        }
    }

    /**
     * The mode-only actions do nothing by default, so each editor's listener overrides its own.
     */
    public interface SinglePhotoEditListener {
        void onZoomIn();

        void onZoomOut();

        void onFlipHorizontal();

        void onFlipVertical();

        void onRotateLeft();

        void onRotateRight();

        void onClose();

        void onGlitch();

        void onFilter();

        void onCrop();

        default void onMoveLeft() {
        }

        default void onMoveRight() {
        }

        default void onMoveUp() {
        }

        default void onMoveDown() {
        }

        default void onCollageReset() {
        }

        default void onSwapModeStart() {
        }

        default void onSwapModeEnd() {
        }

        default void onLayerUp() {
        }

        default void onResetSwap() {
        }
    }
}
