/*
 * Inflates its layout, wires Cancel and Done to the PATextView given by setTextView, and adds one
 * sample TextView per FontManager font to the font row. loadText binds a TextDrawer to the input
 * and to both adjust rows. Font taps and Done both write into that same drawer, so setTextView and
 * loadText must run before any button or font is tapped.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.text.ui.IndexedViewListener;
import galmelio.effect.backgroundchanger.photoeditor.text.ui.PAAdjustColorView;
import galmelio.effect.backgroundchanger.photoeditor.text.ui.PAAdjustShadowView;
import galmelio.effect.backgroundchanger.photoeditor.text.ui.PATextView;
import lib.photo.editor.common.text.draw.TextDrawer;
import lib.photo.editor.common.text.font.FontItem;
import lib.photo.editor.common.text.font.FontManager;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

/**
 * The full-screen text editor: input, font row, colour row and side-traces row. Done writes the
 * input into the TextDrawer and hands it to PATextView.confirmText; Cancel calls exitEditing.
 */
public class TextEditorView extends FrameLayout implements IndexedViewListener {

    private final PAEditText editText;
    private final List<FontItem> fonts;
    private PATextView textView;
    /**
     * The drawer being edited. Font choices change it at once, while the typed text is copied in
     * only on Done.
     */
    private TextDrawer textDrawer;

    public TextEditorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_view_text_editor, this);
        editText = findViewById(R.id.text_edit);
        // Cancel leaves the drawer's text unchanged, but a font picked in the meantime is already
        // set on the drawer.
        findViewById(R.id.btn_text_cancel).setOnClickListener(v -> textView.exitEditing());
        findViewById(R.id.btn_text_done).setOnClickListener(v -> {
            textDrawer.setText(editText.getText().toString());
            textView.confirmText(textDrawer);
        });
        fonts = FontManager.getFontList(context);
        LinearLayout fontList = findViewById(R.id.text_font_list);
        // Each item's click passes its own index, captured in the effectively final position, so
        // item i selects fonts.get(i).
        for (int i = 0; i < fonts.size(); i++) {
            TextView item = new TextView(context);
            item.setText(R.string.text_font_sample);
            item.setTextSize(24);
            item.setTextColor(Color.WHITE);
            // Padding is in pixels, as setPadding takes it; the text size of 24 above is in sp,
            // TextView's default unit.
            item.setPadding(24, 8, 24, 8);
            item.setTypeface(fonts.get(i).getTypeface());
            int position = i;
            item.setOnClickListener(v -> onItemSelected(position, v));
            fontList.addView(item);
        }
    }

    public void setTextView(PATextView textView) {
        this.textView = textView;
    }

    public void loadText(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        editText.setTextDrawer(textDrawer);
        ((PAAdjustColorView) findViewById(R.id.text_color_view)).setEditText(editText);
        ((PAAdjustShadowView) findViewById(R.id.text_shadow_view)).setEditText(editText);
        // Focus goes to the input after the adjust rows are wired; their setEditText calls have
        // already reported the palette's first colour to their listeners.
        editText.requestFocus();
    }

    @Override
    public void onItemSelected(int position, View view) {
        // Sets the typeface on the drawer first, then reapplies it with the drawer's style so the
        // input shows the picked font at once.
        textDrawer.setTypeface(fonts.get(position).getTypeface());
        editText.setTypeface(textDrawer.getTypeface(), textDrawer.getTextStyle());
    }

    public interface KeyboardVisibleListener {
        void onKeyboardHide();
    }
}
