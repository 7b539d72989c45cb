/*
 * Mirrors a TextDrawer into the EditText: setTextDrawer copies the text, typeface, style and both
 * palette colours. The side-traces flag lives only in the drawer, while its colour is cached here
 * so toggling can redraw the shadow. setTextDrawer must run before isShowSideTraces or
 * setShowSideTraces, which read the drawer.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import lib.photo.editor.common.text.color.TextColors;
import lib.photo.editor.common.text.draw.TextDrawer;

/**
 * The editor's input; it shows the TextDrawer's font, colour and side traces (as an offset shadow).
 */
public class PAEditText extends EditText {

    private TextDrawer textDrawer;
    private int sideTracesColor;

    public PAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        setText(textDrawer.getText());
        // Puts the cursor after the loaded text.
        setSelection(length());
        setTypeface(textDrawer.getTypeface(), textDrawer.getTextStyle());
        setTextColor(TextColors.getColor(textDrawer.getTextColorIndex()));
        setSideTracesColor(TextColors.getColor(textDrawer.getSideTracesColorIndex()));
    }

    public void setSideTracesColor(int color) {
        sideTracesColor = color;
        // A radius of 0 removes the shadow layer, which hides the traces but keeps the cached
        // colour. The offset is a tenth of the text size, for example 10 px right and 10 px down
        // at a 100 px text size.
        setShadowLayer(isShowSideTraces() ? 1 : 0, getTextSize() / 10, getTextSize() / 10, color);
    }

    public boolean isShowSideTraces() {
        return textDrawer.isShowSideTraces();
    }

    public void setShowSideTraces(boolean show) {
        textDrawer.setShowSideTraces(show);
        // Reapplies the cached colour so the shadow shows or hides at once.
        setSideTracesColor(sideTracesColor);
    }
}
