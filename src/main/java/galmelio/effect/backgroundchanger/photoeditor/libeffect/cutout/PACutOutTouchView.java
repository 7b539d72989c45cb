/*
 * Fits the photo inside the view with one Matrix, which is used to draw and, inverted, to map
 * touches back. The mask may differ in size from the photo. It is drawn stretched over the photo's
 * rectangle, and touch points and brush width are converted from photo pixels to mask pixels
 * before each stroke goes into the editable copy through maskCanvas. Erase mode clears mask
 * pixels, and restore mode paints MASK_COLOR back.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo with the mask over it at half opacity. A finger erases the mask or, in restore
 * mode, paints it back.
 */
public class PACutOutTouchView extends View {
    /**
     * The alpha of 128 set in the constructor makes the mask overlay half opaque.
     */
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap bitmap;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private float brushSize = 40;
    /**
     * The previous stroke point, in mask pixels rather than view pixels.
     */
    private float lastX;
    private float lastY;

    public PACutOutTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setAlpha(128);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setColor(SegmentationResult.MASK_COLOR);
    }

    /**
     * The photo's pixels where the mask is opaque, transparent elsewhere. The mask is stretched to
     * the photo's size.
     */
    public static Bitmap createCutOutBitmap(Bitmap source, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask is drawn first so that it becomes the destination. SRC_IN then keeps each photo
        // pixel weighted by the mask's alpha there, so fully transparent mask pixels stay empty.
        canvas.drawBitmap(mask, null, new Rect(0, 0, source.getWidth(), source.getHeight()), null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Edits a copy, so the caller's mask stays as it was until done. */
    public void setMaskBitmap(Bitmap mask) {
        // The copy must be mutable for the Canvas below, and ARGB_8888 keeps an alpha channel that
        // erasing can clear.
        maskBitmap = mask.copy(Bitmap.Config.ARGB_8888, true);
        maskCanvas = new Canvas(maskBitmap);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setEraseMode(boolean eraseMode) {
        // CLEAR wipes the pixels under the stroke to transparent. With no xfermode, the stroke
        // paints MASK_COLOR back in.
        brushPaint.setXfermode(eraseMode ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    private void updateMatrix() {
        // Recomputed on every draw and touch, so a size change needs no extra hook. CENTER keeps
        // the photo's aspect ratio and centres it.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        if (maskBitmap != null) {
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), maskPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means the rest of the gesture is not delivered to this view.
        if (bitmap == null || maskBitmap == null) return false;
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // The photo-to-mask factor is taken from the widths and applied to both axes.
        float scale = (float) maskBitmap.getWidth() / bitmap.getWidth();
        float x = point[0] * scale;
        float y = point[1] * scale;
        // A new gesture starts its stroke at the touch point, so the first drawLine draws a round
        // dot.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        // Brush size is in view pixels. Example: a 2000 px photo in a 1000 px view has an inverse
        // that doubles 40 to 80 photo pixels, and a 500 px mask scales that to 20 mask pixels.
        brushPaint.setStrokeWidth(inverse.mapRadius(brushSize) * scale);
        maskCanvas.drawLine(lastX, lastY, x, y, brushPaint);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
