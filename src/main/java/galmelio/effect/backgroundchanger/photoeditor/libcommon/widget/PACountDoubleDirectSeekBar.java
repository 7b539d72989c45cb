package galmelio.effect.backgroundchanger.photoeditor.libcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

/**
 * A 0 to 100 SeekBar centred on 50: it fills from the middle towards the thumb and shows the
 * value as -50 to 50.
 */
public class PACountDoubleDirectSeekBar extends PACountSingleDirectSeekBar {

    public PACountDoubleDirectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressDrawable(new ColorDrawable(0x40FFFFFF));
        setProgress(50);
    }

    @Override
    protected int getValue() {
        return getProgress() - 50;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(getProgressX(50), y, getProgressX(getProgress()), y, paint);
    }
}
