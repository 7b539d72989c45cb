/*
 * Records finger strokes as paths, each with its own paint, and redraws them all in order. Drawing
 * is off until setDrawing(true), and while it is off, touches are not consumed. Colour and size
 * are copied into a new paint when a stroke starts, so changing them affects only later strokes.
 */
package app.editor.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.lib.common.util.DensityUtils;

/**
 * The drawing layer over an editor's canvas: finger strokes in the brush colour and size, taken
 * only while drawing is on.
 */
public class GraffitiView extends View {
    /**
     * Parallel to paints: path i is always drawn with paint i, so every add or remove touches both
     * lists.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int brushColor = Color.RED;
    private float brushSize;
    private boolean drawing;

    public GraffitiView(Context context) {
        super(context);
        brushSize = DensityUtils.dpToPx(context, 6);
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) {
            // Returning false leaves the touch unhandled, so it can reach views beneath.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(brushColor);
            paint.setStrokeWidth(brushSize);
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(paint);
        } else if (!paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            // Drawn in recording order, so later strokes cover earlier ones.
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
