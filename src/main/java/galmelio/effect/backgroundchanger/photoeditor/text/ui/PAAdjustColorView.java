/*
 * Wires the first child, which must be a PAColorStripView, to a TextColorChangeListener for the
 * given input, so colours picked on the strip reach the edit text. setEditText must run after that
 * child has been added.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import galmelio.effect.backgroundchanger.photoeditor.text.ui.edit.PAEditText;

/**
 * The text-colour row of the editor; its child is a PAColorStripView.
 */
public class PAAdjustColorView extends FrameLayout {

    public PAAdjustColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(PAEditText editText) {
        ((PAColorStripView) getChildAt(0)).setColorSelectListener(new TextColorChangeListener(this, editText));
    }
}
