/*
 * Hosts a text editor over a sticker canvas. Adding new text or tapping a text sticker creates a
 * fresh TextEditorView, fades it in, hides the StickerView and loads the text on a later
 * message-loop turn. On confirmation the text becomes a new sticker if editing began through
 * applyText; otherwise editing of the sticker last passed to onStickerEdit ends. The canvas then
 * shows again and the editor fades out and is removed. isAddingNewText and activeSticker carry
 * that choice to confirmText.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import lib.photo.editor.common.sticker.Sticker;
import lib.photo.editor.common.sticker.StickerView;
import lib.photo.editor.common.sticker.TextSticker;
import lib.photo.editor.common.text.draw.TextDrawer;
import lib.photo.editor.common.text.font.FontManager;

import galmelio.effect.backgroundchanger.photoeditor.text.ui.edit.TextEditorView;

public class PATextView extends FrameLayout implements Sticker.OnStickerEditListener {
    TextEditorView editView;
    /**
     * Set true by applyText and false by the posted part of editText; confirmText reads it to
     * choose between adding a sticker and finishing an existing one.
     */
    private boolean isAddingNewText = false;
    protected Handler handler = new Handler();
    private FinishEditTextListener finishEditTextListener;

    private StickerView stickerView;
    private TextEditorView.KeyboardVisibleListener keyboardVisibleListener;
    /**
     * Last text sticker reported through onStickerEdit; stopStickerEdit acts on it.
     */
    private TextSticker activeSticker;

    public PATextView(Context context) {
        super(context);
    }

    public PATextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void stopStickerEdit() {
        if (this.activeSticker != null) {
            this.activeSticker.onEditFinished();
        }
    }

    private void addTextIfNotEmpty(TextDrawer text) {
        // A null drawer, a null string and an empty string are all dropped, so confirming blank
        // new text adds nothing. The new sticker gets this as its edit listener, so tapping it
        // later reopens the editor.
        if (text != null && text.getText() != null && text.getText().length() != 0) {
            stickerView.addTextSticker(text).setOnStickerEditListener(this);
        }
    }

    private void hideStickerView() {
        if (this.stickerView != null) {
            this.stickerView.setVisibility(View.INVISIBLE);
        }
    }

    private void showStickerView() {
        if (this.stickerView != null) {
            this.stickerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * New text starts empty with the first listed font, normal style and colour index 33. get(0)
     * needs a non-empty font list.
     */
    public void addNewText() {
        TextDrawer textDrawer = new TextDrawer(getContext(), "");
        textDrawer.setTypeface(FontManager.getFontList(getContext())
                .get(0).getTypeface());
        textDrawer.setTextStyle(Typeface.NORMAL);
        textDrawer.setTextColorIndex(33);
        applyText(textDrawer);
    }

    @Override
    public void onStickerEdit(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            this.activeSticker = ((TextSticker) sticker);
            TextDrawer config = activeSticker.getTextDrawer();
            if (config != null) {
                editText(config);
            }

        }
    }

    protected void applyText(final TextDrawer config) {
        createEditor();
        hideStickerView();
        // The editor is filled on a later message-loop turn, after this method returns, so
        // isAddingNewText below is already true by then.
        handler.post(() -> {
            if (editView != null) {
                try {
                    if(finishEditTextListener != null) {
                        finishEditTextListener.onEditStarted();
                    }
                    editView.loadText(config);
                } catch (Exception e) {
                }
            }
        });
        // A new text is being added rather than an existing sticker edited
        isAddingNewText = true;
    }

    public void cancelEditing() {
        showStickerView();
        if (this.finishEditTextListener != null) {
            this.finishEditTextListener.onEditCancelled();
        }
    }

    public void editText(TextDrawer config) {
        if(finishEditTextListener != null) {
            finishEditTextListener.onEditStarted();
        }
        createEditor();
        hideStickerView();
        // Unlike applyText, onEditStarted fires at once here, and isAddingNewText is cleared only
        // when the posted load runs.
        handler.post(() -> {
            editView.loadText(config);
            isAddingNewText = false;
        });
    }

    public void exitEditing() {
        // The sticker edit ends first; then cancelEditing shows the canvas again and tells the
        // listener of the cancel.
        stopStickerEdit();
        hideEditor();
        cancelEditing();
    }

    public void confirmText(TextDrawer config) {
        if (isAddingNewText) {
            addTextIfNotEmpty(config);
        } else {
            stopStickerEdit();
        }
        showStickerView();
        hideEditor();
    }

    public void hideEditor() {
        if (editView != null) {
            // Fades the newest editor over 300 ms before it is detached when the animation ends.
            editView.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new EditorFadeOutListener(this, editView))
                    .start();
        }
        if (this.keyboardVisibleListener != null) {
            this.keyboardVisibleListener.onKeyboardHide();
        }
    }

    public void createEditor() {
        // Each call adds another editor, and the field tracks only the newest; older ones are
        // removed by hideEditor's fade-out listener.
        editView = new TextEditorView(getContext());
        editView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(editView);
        editView.setTextView(this);
        // Starts fully transparent so the 300 ms animation fades it in.
        editView.setAlpha(0.0f);
        editView.animate()
                .alpha(1.0f)
                .setDuration(300)
                .start();
    }

    public void setFinishEditTextListener(FinishEditTextListener finishEditTextListener) {
        this.finishEditTextListener = finishEditTextListener;
    }

    public void setOnKeyboardVisibleListener(TextEditorView.KeyboardVisibleListener keyboardVisibleListener) {
        this.keyboardVisibleListener = keyboardVisibleListener;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
        if (this.stickerView != null) {
            // Stickers already on the canvas get this as their edit listener here; text stickers
            // added through this view get it in addTextIfNotEmpty.
            for (Sticker sticker : this.stickerView.getStickers()) {
                sticker.setOnStickerEditListener(this);
            }
        }
    }

    public interface FinishEditTextListener {
        void onEditCancelled();

        void onEditStarted();

    }
}
