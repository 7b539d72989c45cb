/*
 * Stores the input and its two child views in package fields for the toggle and colour listeners,
 * which are given this view. setEditText must run after the children exist, with the CheckBox
 * first and the colour strip second.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import galmelio.effect.backgroundchanger.photoeditor.text.ui.edit.PAEditText;

/**
 * The side-traces row of the editor; its children are the on/off CheckBox and a PAColorStripView.
 */
public class PAAdjustShadowView extends LinearLayout {

    PAEditText editText;
    boolean colorReady;
    CheckBox sideTracesCheck;
    View sideTracesColorView;

    public PAAdjustShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(PAEditText editText) {
        this.editText = editText;
        sideTracesCheck = (CheckBox) getChildAt(0);
        sideTracesColorView = getChildAt(1);
        // The checkbox takes the TextDrawer's current side-traces state before its click listener
        // is attached.
        sideTracesCheck.setChecked(editText.isShowSideTraces());
        // The strip listener set next is called at once with the palette's first colour, because
        // PAColorStripView.setColorSelectListener reports that colour when it is set.
        sideTracesCheck.setOnClickListener(new SideTracesToggleListener(this));
        ((PAColorStripView) sideTracesColorView).setColorSelectListener(new ShadowColorChangeListener(this));
    }
}
