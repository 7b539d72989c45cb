/*
 * Wraps one Typeface as an entry in a font list, such as the list FontManager builds.
 */
package lib.photo.editor.common.text.font;

import android.graphics.Typeface;

public class FontItem {

    private final Typeface typeface;

    public FontItem(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
