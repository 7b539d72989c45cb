/*
 * A FrameLayout base for bottom tool panels. The constructor inflates the subclass layout into
 * this view, wires an optional confirm control to onConfirm, then runs initViews. onConfirm asks
 * the OnFuncViewListener to close the panel, and show and hide toggle visibility.
 */
package app.editor.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

/**
 * A bottom tool panel: inflates getLayoutId(), then calls initViews(). A view with the id
 * btn_func_confirm in the layout closes the panel through onConfirm().
 */
public abstract class BasePanel extends FrameLayout implements FuncView {
    private OnFuncViewListener funcViewListener;

    public BasePanel(Context context) {
        super(context);
        // getLayoutId and initViews run from this constructor, before subclass field initializers,
        // so overrides must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        View confirm = findViewById(R.id.btn_func_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(v -> onConfirm());
        }
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    /**
     * Subclasses that override this report their result first, then call super to close, as the
     * filter and frame panels do.
     */
    protected void onConfirm() {
        if (funcViewListener != null) {
            funcViewListener.onClose(this);
        }
    }

    @Override
    public void show() {
        // Restores full opacity so a panel left faded is still seen.
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the panel's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }

    @Override
    public void setOnFuncViewListener(OnFuncViewListener listener) {
        funcViewListener = listener;
    }
}
