/*
 * A Sticker whose content comes from a TextDrawer instead of a bitmap. Its size and drawing are
 * taken from the drawer, so a change to the text or style also changes the rectangle used for the
 * frame and for hit tests. The null bitmap passed up is never read, because this class overrides
 * each Sticker method that uses it.
 */
package lib.photo.editor.common.sticker;

import android.graphics.Canvas;
import android.view.View;

import lib.photo.editor.common.text.draw.TextDrawer;

public class TextSticker extends Sticker {

    private final TextDrawer textDrawer;
    private final View host;

    public TextSticker(TextDrawer textDrawer, View host) {
        super(null);
        this.textDrawer = textDrawer;
        this.host = host;
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    @Override
    public int getWidth() {
        return textDrawer.getWidth();
    }

    @Override
    public int getHeight() {
        return textDrawer.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        textDrawer.draw(canvas);
    }

    /**
     * The editor changed the drawer in place: redraw with its new text and look.
     */
    public void onEditFinished() {
        // Only redraws the host; the matrix is left as it is, so the sticker keeps its placement
        // while its size follows the new text.
        host.invalidate();
    }
}
