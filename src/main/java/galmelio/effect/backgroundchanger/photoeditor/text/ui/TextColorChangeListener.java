/*
 * Sets the editor's text colour from a picked value when it matches a TextColors palette entry,
 * and records that entry's index on the text drawer.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import lib.photo.editor.common.text.color.TextColors;

import galmelio.effect.backgroundchanger.photoeditor.text.ui.edit.PAEditText;

 class TextColorChangeListener implements ColorSelectListener {

    final PAAdjustColorView adjustColorView;
    final PAEditText textEditor;
    private boolean ready;

    TextColorChangeListener(PAAdjustColorView adjustColorView, PAEditText textEditor) {
        this.adjustColorView = adjustColorView;
        this.textEditor = textEditor;
        this.ready = false;
    }

    @Override
    public void onColorSelected(int colorValue) {
        // The first callback only marks the listener as ready
        int i = 0;
        // The scan checks each palette index in turn. With no editor or drawer, a match is skipped
        // and nothing changes. Example: a value equal to getColor(7) sets that colour and stores
        // index 7.
        while (ready && i < TextColors.colorCount) {
            if (colorValue == TextColors.getColor(i)) {
                if (this.textEditor != null && this.textEditor.getTextDrawer() != null) {
                    this.textEditor.setTextColor(colorValue);
                    this.textEditor.getTextDrawer().setTextColorIndex(i);
                    break;
                }
            }
            i++;
        }
        if (!this.ready) {
            this.ready = true;
        }

    }
}
