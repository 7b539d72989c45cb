/*
 * Draws the value as text above the thumb. getProgressX maps progress 0–100 onto the width between
 * the paddings, and onDraw writes getValue at that x after the normal SeekBar drawing. Subclasses
 * override getValue and reuse paint and getProgressX.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar from 0 to 100 that draws its value above the thumb.
 */
public class PACountSingleDirectSeekBar extends SeekBar {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PACountSingleDirectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sizes are given in dp and multiplied by density: 12 dp text and 3 dp lines, so 36 px and
        // 9 px at density 3.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    protected int getValue() {
        return getProgress();
    }

    protected float getProgressX(int progress) {
        // Example: width 500 with 20 px padding on each side puts progress 25 at 20 + 460 × 0.25 =
        // 135.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * progress / 100f;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the text size as the baseline y places the text just inside the top edge.
        canvas.drawText(String.valueOf(getValue()), getProgressX(getProgress()), paint.getTextSize(), paint);
    }
}
