/*
 * Builds the list of font choices: the system default first, then one typeface loaded from each
 * asset path in ASSET_FONTS, in array order. Each call creates a new list and loads the asset
 * typefaces again.
 */
package lib.photo.editor.common.text.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

    private static final String[] ASSET_FONTS = {"fonts/DejaVuSansMono-Oblique.ttf"};

    public static List<FontItem> getFontList(Context context) {
        List<FontItem> fonts = new ArrayList<>();
        fonts.add(new FontItem(Typeface.DEFAULT));
        for (String path : ASSET_FONTS) {
            fonts.add(new FontItem(Typeface.createFromAsset(context.getAssets(), path)));
        }
        return fonts;
    }
}
