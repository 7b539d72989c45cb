/*
 * Holds text and style settings and uses one shared Paint to measure and draw multi-line text.
 * Each measure or draw call rebuilds the typeface from typeface and textStyle, so a setter takes
 * effect on the next call with no further update. Width and height include the trace offset
 * whether or not traces are shown, so the sticker's frame keeps its size when traces are toggled.
 * Colours are stored as palette indices and resolved through TextColors only at draw time.
 */
package lib.photo.editor.common.text.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.core.shared.lib.common.util.DensityUtils;
import lib.photo.editor.common.text.color.TextColors;

/**
 * The text of a sticker and its look. Side traces are the text drawn again, offset down-right by a
 * tenth of the text size, in the side-traces colour.
 */
public class TextDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Passed as the style argument of Typeface.create, such as Typeface.BOLD; it defaults to 0,
     * Typeface.NORMAL.
     */
    private int textStyle;
    /**
     * A palette index; it defaults to 0, the first TextColors entry.
     */
    private int textColorIndex;
    private int sideTracesColorIndex;
    private boolean showSideTraces;

    public TextDrawer(Context context, String text) {
        this.text = text;
        paint.setTextSize(DensityUtils.dpToPx(context, 48));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    public int getSideTracesColorIndex() {
        return sideTracesColorIndex;
    }

    public void setSideTracesColorIndex(int sideTracesColorIndex) {
        this.sideTracesColorIndex = sideTracesColorIndex;
    }

    public boolean isShowSideTraces() {
        return showSideTraces;
    }

    public void setShowSideTraces(boolean showSideTraces) {
        this.showSideTraces = showSideTraces;
    }

    private float traceOffset() {
        // A 48 dp text size on a density-2 screen is 96 px, which gives an offset of 9.6 px.
        return paint.getTextSize() / 10;
    }

    public int getWidth() {
        // Set here as well as in draw, so the measurement uses the same face the text is drawn
        // with.
        paint.setTypeface(Typeface.create(typeface, textStyle));
        float width = 0;
        // The widest line sets the width.
        for (String line : text.split("\n")) {
            width = Math.max(width, paint.measureText(line));
        }
        // Rounds up to whole pixels so the reported size still covers the widest line plus its
        // trace.
        return (int) Math.ceil(width + traceOffset());
    }

    public int getHeight() {
        // Font spacing per line plus the offset; split drops trailing empty strings, so trailing
        // newlines add no height.
        return (int) Math.ceil(paint.getFontSpacing() * text.split("\n").length + traceOffset());
    }

    /**
     * Draws the text with its top-left corner at (0, 0).
     */
    public void draw(Canvas canvas) {
        paint.setTypeface(Typeface.create(typeface, textStyle));
        float offset = traceOffset();
        // ascent is negative, so the first baseline sits one ascent below 0 and the top of the
        // first line is at y = 0.
        float y = -paint.ascent();
        for (String line : text.split("\n")) {
            // The trace is drawn before the main text so the main text covers it where the two
            // overlap.
            if (showSideTraces) {
                paint.setColor(TextColors.getColor(sideTracesColorIndex));
                canvas.drawText(line, offset, y + offset, paint);
            }
            paint.setColor(TextColors.getColor(textColorIndex));
            canvas.drawText(line, 0, y, paint);
            // The baseline advances by font spacing, the same per-line step that getHeight counts.
            y += paint.getFontSpacing();
        }
    }
}
