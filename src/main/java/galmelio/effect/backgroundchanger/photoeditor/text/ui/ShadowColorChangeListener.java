/*
 * Applies a picked colour to the side traces of the shadow view's text when it matches a
 * TextColors palette entry. It stores that entry's index on the text drawer and redraws.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import lib.photo.editor.common.text.color.TextColors;

 class ShadowColorChangeListener implements ColorSelectListener {

    final PAAdjustShadowView shadowView;

    ShadowColorChangeListener(PAAdjustShadowView shadowView) {
        this.shadowView = shadowView;
    }

    @Override
    public void onColorSelected(int colorValue) {
        int i = 0;
        // Ignored until colorReady is set, so the first call only arms it. A colour missing from
        // the palette changes nothing. Example: a value equal to getColor(4) stores index 4.
        while (shadowView.editText.getTextDrawer() != null && shadowView.colorReady && i < TextColors.colorCount) {
            if (colorValue == TextColors.getColor(i)) {
                this.shadowView.editText.setSideTracesColor(colorValue);
                this.shadowView.editText.getTextDrawer().setSideTracesColorIndex(i);
                this.shadowView.editText.invalidate();
                break;
            }
            i++;
        }

        if (!shadowView.colorReady) {
            this.shadowView.colorReady = true;
        }
    }
}
