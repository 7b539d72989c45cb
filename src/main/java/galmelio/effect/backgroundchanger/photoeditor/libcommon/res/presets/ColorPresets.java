/*
 * Keeps a list of color swatches, each stored as a SizedResource whose size field carries a packed
 * ARGB color int. The list is empty until populateColors fills it, and getColors returns the live
 * list rather than a copy.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.SizedResource;

public class ColorPresets {
    private List<SizedResource> colors = new ArrayList<SizedResource>();

    /**
     * Reuses the size field as the color holder, so anything reading these entries must take the
     * size back as a color int, not a dimension.
     */
    private SizedResource createColor(int color) {
        SizedResource sizedResource = new SizedResource();
        sizedResource.setSize(color);
        return sizedResource;
    }

    public List<SizedResource> getColors() {
        return colors;
    }

    /**
     * Appends without clearing, so a second call adds all 36 entries again. The order is fixed:
     * Color.TRANSPARENT first, then the other named constants and the literals as written.
     */
    public void populateColors() {
        colors.add(createColor(Color.TRANSPARENT));
        colors.add(createColor(Color.WHITE));
        colors.add(createColor(Color.LTGRAY));
        colors.add(createColor(0xFFAAAAAA));
        colors.add(createColor(0xFF777777));
        colors.add(createColor(0xFF4A4A48));
        colors.add(createColor(Color.BLACK));

        // From here on each entry is a literal with an FF alpha byte, so all of them draw fully
        // opaque.
        colors.add(createColor(0xFFDBC2F5));
        colors.add(createColor(0xFFEFC0F5));
        colors.add(createColor(0xFFCE68D2));
        colors.add(createColor(0xFF853B89));
        colors.add(createColor(0xFF9C92C8));
        colors.add(createColor(0xFF9B61E9));
        colors.add(createColor(0xFF6732AC));
        colors.add(createColor(0xFF6A5AA2));
        colors.add(createColor(0xFF554423));
        colors.add(createColor(0xFF775545));
        colors.add(createColor(0xFF663536));
        colors.add(createColor(0xFFAA6D6F));
        colors.add(createColor(0xFFF0EE67));
        colors.add(createColor(0xFFF0DA67));
        colors.add(createColor(0xFFFFC601));
        colors.add(createColor(0xFFFFAA12));
        colors.add(createColor(0xFFF58812));
        colors.add(createColor(0xFFF67057));
        colors.add(createColor(0xFFEF5366));
        colors.add(createColor(0xFFED6CA6));
        colors.add(createColor(0xFFE76C7F));
        colors.add(createColor(0xFFFF0256));
        colors.add(createColor(0xFFBDDA47));
        colors.add(createColor(0xFF75A256));
        colors.add(createColor(0xFF5EC396));
        colors.add(createColor(0xFF3AE26A));
        colors.add(createColor(0xFF90D7E8));
        colors.add(createColor(0xFF117BFF));
        colors.add(createColor(0xFF2C5DA6));
    }
}
