/*
 * Keeps the source bitmap and builds an edited copy in render: the adjust group runs through
 * FilterRenderer, then applyEffects adds the current filter and glitch. Every edit setter calls
 * render, while flip, mirror, zoom and the border setters only redraw. onDraw and drawResult share
 * drawPhoto; onDraw draws the source instead while comparing, and drawResult always draws the
 * edited copy.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.core.shared.lib.common.util.DensityUtils;
import app.editor.panel.EditCanvasView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.util.FilterRenderer;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

/**
 * The square canvas: the photo, with its adjust, filter and glitch edits, on a background inside
 * a frame of the set ratio (width over height; -1 the photo's own, 0 the room given), under the
 * graffiti, frame and sticker layers. A previewed filter or glitch gives way to the applied one
 * on resetLayout.
 */
public class PASquareView extends EditCanvasView {
    /**
     * FILTER_BITMAP_FLAG smooths the background and the photo when they are drawn into rects of a
     * different size.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The stroke width starts at zero, and drawPhoto skips the border until setBorderWidth gives
     * it a positive width.
     */
    private final Paint borderPaint = new Paint();
    private AsyncTaskListener asyncTaskListener;
    private Bitmap src;
    private Bitmap edited;
    private Bitmap bg;
    /**
     * Any negative value, not just -1, selects the photo's own ratio in both frameRatio and
     * isFitMode.
     */
    private float scale = 1;
    GPUImageFilterGroup adjustGroup;
    /**
     * The filter drawn now, which may be only a preview. appliedFilter holds the last one set with
     * apply true.
     */
    GpuFilterSource filter;
    private GpuFilterSource appliedFilter;
    ImageEffectResource glitch;
    private ImageEffectResource appliedGlitch;
    /**
     * Multiplies the fit or fill scale. Each zoomIn or zoomOut step changes it by a factor of 1.1,
     * and fullScreen and centerInside reset it to 1.
     */
    private float zoom = 1;
    /**
     * When true, the photo is scaled to cover the view, using the larger of the two ratios. When
     * false, it fits inside the view, using the smaller ratio.
     */
    private boolean fill;
    private boolean mirrored;
    private boolean flipped;

    public PASquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnAsyncTaskListener(AsyncTaskListener listener) {
        asyncTaskListener = listener;
    }

    public boolean isFitMode() {
        return scale < 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
        invalidate();
    }

    /**
     * render runs before requestLayout, because in fit mode the frame ratio depends on the new
     * source's size.
     */
    public void setSrc(Bitmap bitmap) {
        src = bitmap;
        render();
        requestLayout();
    }

    /**
     * Builds the background once as a square whose side is the screen width. drawPhoto then scales
     * it to cover the view and crops the overflow equally on each side.
     */
    public void setBgRes(TiledImageResource res) {
        int side = getResources().getDisplayMetrics().widthPixels;
        bg = res.createTiledBitmap(getContext(), side, side);
        invalidate();
    }

    /**
     * The group replaces the previous one, and the edited copy is rebuilt from the untouched src,
     * so adjustments never stack.
     */
    public void applyAdjust(GPUImageFilterGroup group, boolean changed) {
        adjustGroup = group;
        render();
    }

    /**
     * With apply false the filter is only previewed: it is drawn, but appliedFilter keeps the
     * older choice.
     */
    public void applyFilter(GpuFilterSource res, boolean apply) {
        filter = res;
        if (apply) {
            appliedFilter = res;
        }
        render();
    }

    public void applyGlitch(ImageEffectResource res, boolean apply) {
        glitch = res;
        if (apply) {
            appliedGlitch = res;
        }
        render();
    }

    /**
     * Always starts from src, so edits replace each other instead of stacking: adjust first, then
     * filter and glitch on the adjusted bitmap. With no source, edited becomes null and drawPhoto
     * draws only the background.
     */
    private void render() {
        Bitmap bitmap = src;
        if (bitmap != null && adjustGroup != null) {
            bitmap = FilterRenderer.render(bitmap, adjustGroup);
        }
        edited = bitmap == null ? null : applyEffects(getContext(), bitmap, filter, glitch);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        // The width is given in dp and converted to pixels through DensityUtils before it is
        // stored on the paint.
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), width));
        invalidate();
    }

    public void flip() {
        flipped = !flipped;
        invalidate();
    }

    public void mirror() {
        mirrored = !mirrored;
        invalidate();
    }

    public void zoomIn() {
        // Has no upper or lower bound. For example, three zoomIn steps give 1.1^3 ≈ 1.331, and one
        // zoomOut after one zoomIn returns to about 1, up to float rounding.
        zoom *= 1.1f;
        invalidate();
    }

    public void zoomOut() {
        zoom /= 1.1f;
        invalidate();
    }

    public void fullScreen() {
        fill = true;
        zoom = 1;
        invalidate();
    }

    public void centerInside() {
        fill = false;
        zoom = 1;
        invalidate();
    }

    /**
     * Also resets frameView. render runs last so the edited copy is rebuilt with the restored
     * filter and glitch.
     */
    public void resetLayout() {
        filter = appliedFilter;
        glitch = appliedGlitch;
        frameView.reset();
        render();
    }

    /**
     * Drops the sticker selection: a touch on no sticker deselects.
     */
    public void clearEditState() {
        // A point at -10000, -10000 lies outside any sticker, so the sticker layer treats this as
        // a touch on empty space. The event is recycled because MotionEvent.obtain takes it from a
        // shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1e4f, -1e4f, 0);
        stickerView.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Renders what the canvas shows. May run off the UI thread.
     */
    public Bitmap getResultBitmap() {
        // setOnAsyncTaskListener must have been called first. onTaskStart and onTaskEnd bracket
        // the render, and onTaskEnd is not reached if renderResult throws.
        asyncTaskListener.onTaskStart(this);
        Bitmap result = renderResult();
        asyncTaskListener.onTaskEnd(this);
        return result;
    }

    @Override
    protected float frameRatio() {
        // For example, a 1200x800 source gives 1.5; before any source is set, the frame is square.
        if (scale < 0) {
            return src == null ? 1 : (float) src.getWidth() / src.getHeight();
        }
        return scale;
    }

    @Override
    protected void drawResult(Canvas canvas) {
        drawPhoto(canvas, edited);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While comparing, the unedited source is drawn in the same place with the same flip,
        // mirror, zoom and border, so only the edits differ.
        drawPhoto(canvas, comparing ? src : edited);
    }

    /**
     * Scales the bitmap to cover (fill, larger ratio) or to fit (smaller ratio), multiplies by
     * zoom and centres the result. For example, 800x400 into a 400x400 view gives sw 0.5 and sh 1.
     * Fit uses 0.5, giving 400x200 with its top at 100. Fill uses 1, giving 800x400 with its left
     * at -200.
     */
    private static RectF place(Bitmap bitmap, int w, int h, boolean fill, float zoom) {
        float sw = (float) w / bitmap.getWidth();
        float sh = (float) h / bitmap.getHeight();
        float s = (fill ? Math.max(sw, sh) : Math.min(sw, sh)) * zoom;
        float pw = bitmap.getWidth() * s;
        float ph = bitmap.getHeight() * s;
        return new RectF((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
    }

    private void drawPhoto(Canvas canvas, Bitmap photo) {
        int w = getWidth();
        int h = getHeight();
        if (bg != null) {
            // The background always covers the view at zoom 1 and ignores fill, zoom, flip and
            // mirror, because it is drawn before the canvas transform.
            canvas.drawBitmap(bg, null, place(bg, w, h, true, 1), paint);
        }
        if (photo == null) {
            return;
        }
        RectF rect = place(photo, w, h, fill, zoom);
        canvas.save();
        // A negative scale about the view centre mirrors horizontally or flips vertically. save
        // and restore keep this transform from reaching later drawing.
        canvas.scale(mirrored ? -1 : 1, flipped ? -1 : 1, w / 2f, h / 2f);
        canvas.drawBitmap(photo, null, rect, paint);
        // intersect clips the rect to the view, so a filled or zoomed photo gets its border on the
        // visible edge. The half-width inset keeps the whole stroke inside, since a stroke is
        // centred on the rect's edges.
        if (rect.intersect(0, 0, w, h) && borderPaint.getStrokeWidth() > 0) {
            float inset = borderPaint.getStrokeWidth() / 2;
            rect.inset(inset, inset);
            canvas.drawRect(rect, borderPaint);
        }
        canvas.restore();
    }

    /**
     * Both callbacks default to doing nothing, so a listener overrides only the ones it needs.
     */
    public interface AsyncTaskListener {
        default void onTaskStart(PASquareView view) {
        }

        default void onTaskEnd(PASquareView view) {
        }
    }
}
