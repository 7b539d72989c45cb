package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lib.photo.editor.common.text.color.TextColors;

/**
 * The TextColors palette as a row of bands; touching a band reports its colour. Setting the
 * listener reports the first colour once, which the colour listeners take as their ready signal.
 */
public class PAColorStripView extends View {

    private final Paint paint = new Paint();
    private ColorSelectListener listener;

    public PAColorStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
        listener.onColorSelected(TextColors.getColor(0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float band = (float) getWidth() / TextColors.colorCount;
        for (int i = 0; i < TextColors.colorCount; i++) {
            paint.setColor(TextColors.getColor(i));
            canvas.drawRect(i * band, 0, (i + 1) * band, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getX() * TextColors.colorCount / getWidth());
        if (listener != null) {
            listener.onColorSelected(TextColors.getColor(Math.max(0, Math.min(TextColors.colorCount - 1, index))));
        }
        return true;
    }
}
