package app.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;

/**
 * The frame layer over a canvas: the frame's top, bottom, left and right pieces stretched along
 * the edges. A previewed frame gives way to the applied one on reset; it hides while the compare
 * touch is pressed.
 */
public class FrameLayerView extends View {
    private Bitmap[] pieces = new Bitmap[4];
    private Bitmap[] applied = pieces;
    private boolean comparing;

    public FrameLayerView(Context context) {
        super(context);
    }

    public void applyFrame(LayeredImageResource frame, boolean apply) {
        Context context = getContext();
        pieces = new Bitmap[]{frame.loadTopBitmap(context), frame.loadBottomBitmap(context),
                frame.loadLeftBitmap(context), frame.loadRightBitmap(context)};
        if (apply) {
            applied = pieces;
        }
        invalidate();
    }

    public void reset() {
        pieces = applied;
        invalidate();
    }

    public void dispatchTouch(MotionEvent event) {
        int action = event.getActionMasked();
        comparing = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        invalidate();
    }

    public void drawFrame(Canvas canvas, float w, float h) {
        float t = Math.min(w, h) / 15;
        RectF[] places = {new RectF(0, 0, w, t), new RectF(0, h - t, w, h), new RectF(0, 0, t, h), new RectF(w - t, 0, w, h)};
        for (int i = 0; i < 4; i++) {
            if (pieces[i] != null) {
                canvas.drawBitmap(pieces[i], null, places[i], null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!comparing) {
            drawFrame(canvas, getWidth(), getHeight());
        }
    }
}
