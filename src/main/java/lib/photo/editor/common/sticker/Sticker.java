/*
 * Holds a bitmap and the matrix that places it on a view. draw applies the matrix to the canvas
 * and then draws the content at the origin. mapPoint and contains convert between content and view
 * coordinates through that same matrix. Subclasses override getWidth, getHeight and drawContent to
 * supply other content while keeping this transform logic.
 */
package lib.photo.editor.common.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A picture on the StickerView. Its matrix places its content (0, 0, width, height) on the view.
 */
public class Sticker {

    /**
     * Package-private so StickerView can set and post-multiply it directly; it starts as identity.
     */
    final Matrix matrix = new Matrix();
    private final Bitmap bitmap;
    /**
     * Read by StickerView when a tap ends on this sticker; null means taps do nothing.
     */
    OnStickerEditListener onStickerEditListener;

    public Sticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public void draw(Canvas canvas) {
        // save and restore keep the concatenated matrix from reaching later drawing on the same
        // canvas, so each sticker gets only its own transform.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Where the point (x, y) of the sticker's content lies on the view.
     */
    public PointF mapPoint(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Hit-testing runs in content space: the view point is mapped back through the inverse, so
        // a rotated or scaled sticker is tested against its own upright rectangle.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Edges count as inside; for a 100x50 bitmap, the content point (100, 50) is a hit.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public void setOnStickerEditListener(OnStickerEditListener onStickerEditListener) {
        this.onStickerEditListener = onStickerEditListener;
    }

    public interface OnStickerEditListener {
        void onStickerEdit(Sticker sticker);
    }
}
