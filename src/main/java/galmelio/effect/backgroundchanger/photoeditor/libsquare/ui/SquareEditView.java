/*
 * Panel of six square-editing buttons that passes each click to one registered
 * EditItemClickListener. Mirror and flip always reach the listener. The other four are blocked
 * while original mode is on and show a short toast instead. setOriginalMode dims those four to 40%
 * opacity and drops their ripple background. Clicks do nothing at all until a listener is set.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.editor.panel.BasePanel;

import photoeditor.effect.backgroundchanger.backgrounderaser.libsquare.R;

public class SquareEditView extends BasePanel implements View.OnClickListener {
    /**
     * While true, only mirror and flip act; it is changed only through setOriginalMode, so the
     * look of the buttons stays in step with it.
     */
    private boolean originalMode;
    private EditItemClickListener editItemListener;

    private View centerInsideButton;
    private View fullButton;
    private View zoomOutButton;
    private View zoomInButton;

    public SquareEditView(@NonNull Context context) {
        super(context);
    }

    private void showOriginalModeToast() {
        if (originalMode) Toast.makeText(getContext(), "Original mode not supported.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initViews() {
        // The four buttons kept in fields are the ones setOriginalMode restyles; mirror and flip
        // need no field because their look never changes.
        centerInsideButton = findViewById(R.id.btn_center_inside);
        centerInsideButton.setOnClickListener(this);
        fullButton = findViewById(R.id.btn_full);
        fullButton.setOnClickListener(this);
        findViewById(R.id.btn_mirror).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        zoomOutButton = findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_edit;
    }

    @Override
    public void onClick(View v) {
        // With no listener, even the original-mode toast is skipped.
        if (editItemListener == null) return;

        int id = v.getId();
        if (id == R.id.btn_mirror) {
            editItemListener.onMirror();
        } else if (id == R.id.btn_flip) {
            editItemListener.onFlip();
        } else if (originalMode) {
            // Only mirror and flip are available in original mode
            showOriginalModeToast();
        } else if (id == R.id.btn_center_inside) {
            editItemListener.onCenterInside();
        } else if (id == R.id.btn_full) {
            editItemListener.onFull();
        } else if (id == R.id.btn_zoom_out) {
            editItemListener.onZoomOut();
        } else if (id == R.id.btn_zoom_in) {
            editItemListener.onZoomIn();
        }
    }

    public void setOnEditItemClickListener(EditItemClickListener listener) {
        this.editItemListener = listener;
    }

    public void setOriginalMode(boolean enabled) {
        // Returning on an unchanged value skips restyling. The button fields are filled in
        // initViews, so this must run after it.
        if (originalMode == enabled) return;

        originalMode = enabled;
        // Enabled gives alpha 0.4 and background resource 0, which clears the background; disabled
        // restores full opacity and the ripple drawable.
        float alpha = enabled ? 0.4f : 1f;
        int backgroundResId = enabled ? 0 : R.drawable.abc_ripple_bg;

        centerInsideButton.setAlpha(alpha);
        fullButton.setAlpha(alpha);
        zoomOutButton.setAlpha(alpha);
        zoomInButton.setAlpha(alpha);

        centerInsideButton.setBackgroundResource(backgroundResId);
        fullButton.setBackgroundResource(backgroundResId);
        zoomOutButton.setBackgroundResource(backgroundResId);
        zoomInButton.setBackgroundResource(backgroundResId);
    }

    public interface EditItemClickListener {

        void onFlip();

        void onZoomOut();

        void onZoomIn();

        void onMirror();

        void onFull();

        void onCenterInside();
    }
}
