/*
 * Keeps one CollageImageDrawer per source photo in a list whose order decides which template cell
 * each photo fills, and draws them through the CollageRes cell rectangles. The photo lists must be
 * set before the first setCollageRes, which builds the drawers. Effect changes render on a
 * background thread, bracketed by the async listener, while transform edits and taps change drawer
 * fields on the UI thread. The same drawCollage path draws the screen, with outlines, and the
 * exported result, without them.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.core.shared.lib.common.util.ThreadHelper;
import app.editor.panel.EditCanvasView;

import lib.photo.editor.base.collage.res.template.CollageRes;
import lib.photo.editor.base.collage.source.CollageResources;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

/**
 * The collage canvas: photo i in cell i of the template, on the background, under the graffiti,
 * frame and sticker layers, shaped by the ratio (width over height; 0 or below takes the room
 * given). A tap selects a cell; in swap mode it swaps the selected photo with the tapped one.
 * With a highlight colour set (setCollageInfo) it is a template preview.
 */
public class PACollageView extends EditCanvasView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Stroke only, for outlining the selected cell or every cell of a preview.
     */
    private final Paint linePaint = new Paint();
    private final int touchSlop;
    /**
     * Index i holds the photo drawn in template cell i; swaps reorder this list.
     */
    private final List<CollageImageDrawer> drawers = new ArrayList<>();
    private List<Bitmap> srcBitmaps;
    private List<Bitmap> srcFilterIcons;
    private List<Uri> srcUris;
    private CollageRes collageRes;
    private Bitmap bg;
    private float ratio = 1;
    /**
     * Starts from the shared value that CollageAdjustListener updates, so a new view begins with
     * the last chosen inner width.
     */
    private int innerFrame = CollageResources.innerFrame;
    private int outerFrame = 6;
    /**
     * 0 means a normal editor; any other colour makes a preview that outlines every cell, skips
     * the white fill and does not keep touch gestures.
     */
    private int previewColor;
    private CollageImageDrawer selected;
    /**
     * The drawer under the finger at ACTION_DOWN, kept for the rest of that gesture.
     */
    private CollageImageDrawer touched;
    private boolean editMode;
    private boolean swapMode;
    private boolean canCancelAlreadySelected;
    /**
     * down* marks the gesture start for tap detection; last* is the previous point for pan deltas.
     */
    private float downX, downY, lastX, lastY;
    private OnSinglePhotoEditorBarVisibilityChangeListener barListener;
    private OnAsyncTaskListener asyncTaskListener;
    private OnSwapPhotoFinishListener swapListener;

    public PACollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSrcBitmaps(List<Bitmap> bitmaps) {
        srcBitmaps = bitmaps;
    }

    public void setSrcFilterIconList(List<Bitmap> icons) {
        srcFilterIcons = icons;
    }

    public void setSrcUris(List<Uri> uris) {
        srcUris = uris;
    }

    public void setCollageRes(CollageRes res) {
        // Drawers are built only on the first call, from srcBitmaps. Icon and Uri lists are
        // optional but need an entry per photo when set. Later calls only switch templates, so
        // per-photo edits and order survive.
        if (drawers.isEmpty()) {
            for (int i = 0; i < srcBitmaps.size(); i++) {
                drawers.add(new CollageImageDrawer(this, srcBitmaps.get(i), srcFilterIcons == null ? null : srcFilterIcons.get(i),
                        srcUris == null ? null : srcUris.get(i)));
            }
        }
        collageRes = res;
        res.setFrames(innerFrame, outerFrame);
        // Before layout this passes 0 by 0; onSizeChanged supplies the real size later.
        res.updateSize(getWidth(), getHeight());
        invalidate();
    }

    public CollageRes getCollageRes() {
        return collageRes;
    }

    public void setCollageInfo(CollageRes res, int color) {
        previewColor = color;
        setCollageRes(res);
    }

    public View getCollageImageView() {
        return this;
    }

    public void setInnerFrame(int frame) {
        innerFrame = frame;
        // Like setOuterFrame, this needs setCollageRes to have run, since the widths go straight
        // to the template.
        collageRes.setFrames(innerFrame, outerFrame);
        invalidate();
    }

    public void setOuterFrame(int frame) {
        outerFrame = frame;
        collageRes.setFrames(innerFrame, outerFrame);
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // The ratio is read through frameRatio, so a layout pass is requested rather than only a
        // redraw.
        requestLayout();
    }

    public Rect getCollageRect() {
        // Null until the view has been laid out.
        return getWidth() == 0 ? null : new Rect(0, 0, getWidth(), getHeight());
    }

    public void setBgRes(TiledImageResource res) {
        // The tile bitmap is made at the current size; drawCollage scales it to cover the view if
        // the size later differs.
        bg = res.createTiledBitmap(getContext(), getWidth(), getHeight());
        invalidate();
    }

    public void setFilterRes(GpuFilterSource res) {
        applyEffects(d -> d.filterRes = res);
    }

    public void setGlitchRes(ImageEffectResource res) {
        applyEffects(d -> d.glitchRes = res);
    }

    private void applyEffects(Consumer<CollageImageDrawer> change) {
        // With a cell selected only its photo changes, otherwise every photo. The copy keeps the
        // background loop apart from later swaps in drawers.
        List<CollageImageDrawer> targets = selected != null ? Collections.singletonList(selected) : new ArrayList<>(drawers);
        for (CollageImageDrawer drawer : targets) {
            change.accept(drawer);
        }
        // asyncTaskListener must be set. onTaskStart comes on the calling thread, and onTaskEnd
        // comes on the background thread after every target is rendered.
        asyncTaskListener.onTaskStart(this);
        ThreadHelper.runInBackground(() -> {
            for (CollageImageDrawer drawer : targets) {
                drawer.applyEffects();
            }
            asyncTaskListener.onTaskEnd(this);
        });
    }

    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        return selected;
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void enterEditMode() {
        editMode = true;
    }

    public void exitEditMode() {
        editMode = false;
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancel) {
        canCancelAlreadySelected = canCancel;
    }

    private void edit(Consumer<CollageImageDrawer> change) {
        // Transform edits act on the selected photo only and do nothing when none is selected.
        if (selected != null) {
            change.accept(selected);
            invalidate();
        }
    }

    public void resetSelectedImage() {
        edit(CollageImageDrawer::reset);
    }

    public void mirrorSelectedImage() {
        edit(d -> d.mirrored = !d.mirrored);
    }

    public void flipSelectedImage() {
        edit(d -> d.flipped = !d.flipped);
    }

    public void rotateSelectedImageLeft() {
        // rotation is not wrapped, so repeated turns go past 360 or below 0; draw uses it only
        // modulo 180 and as a canvas angle.
        edit(d -> d.rotation -= 90);
    }

    public void rotateSelectedImageRight() {
        edit(d -> d.rotation += 90);
    }

    public void zoomInSelectedImage() {
        // Zoom steps multiply, so one step in and one out return to the same factor; three steps
        // in give about 1.331.
        edit(d -> d.zoom *= 1.1f);
    }

    public void zoomOutSelectedImage() {
        edit(d -> d.zoom /= 1.1f);
    }

    public void moveSelectedImageUp() {
        // Pan is in cell heights, so 0.1 moves the photo up a tenth of its cell whatever the cell
        // size.
        edit(d -> d.panY -= 0.1f);
    }

    public void setSwapMode(boolean swap) {
        swapMode = swap;
    }

    public void endSwapMode() {
        swapMode = false;
    }

    public void resetSwap() {
        swapMode = false;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(OnSinglePhotoEditorBarVisibilityChangeListener listener) {
        barListener = listener;
    }

    public void setOnAsyncTaskListener(OnAsyncTaskListener listener) {
        asyncTaskListener = listener;
    }

    public void setOnSwapPhotoFinishListener(OnSwapPhotoFinishListener listener) {
        swapListener = listener;
    }

    /**
     * Renders the collage with its layers, its longer side 1080 pixels, off the UI thread.
     */
    public void save(OnBitmapSaveListener listener) {
        // Both callbacks arrive on the background thread. Any Throwable from rendering, errors
        // included, goes to onError instead of ending the thread.
        ThreadHelper.runInBackground(() -> {
            try {
                listener.onBitmapReady(renderResult());
            } catch (Throwable t) {
                listener.onError(t);
            }
        });
    }

    private CollageImageDrawer hit(float x, float y) {
        // Only cells that have a drawer are tested; where cells overlap, the lowest index wins.
        for (int i = 0; i < drawers.size(); i++) {
            if (collageRes.getRect(i).contains(x, y)) {
                return drawers.get(i);
            }
        }
        return null;
    }

    private void tap(CollageImageDrawer hit) {
        // Swap: the two photos trade cells by trading list positions. selected still points to the
        // same photo, now in the other cell, and swap mode ends after one swap.
        if (swapMode && selected != null && hit != null && hit != selected) {
            Collections.swap(drawers, drawers.indexOf(selected), drawers.indexOf(hit));
            swapMode = false;
            invalidate();
            swapListener.onSwapPhotoFinish(selected, hit);
        } else if (hit == null || hit == selected && canCancelAlreadySelected && !editMode) {
            if (selected != null) {
                clearSelection();
                barListener.onSinglePhotoEditCancel();
            }
        } else {
            // Also reached by re-tapping a selected cell that cannot be cancelled, and by a tap in
            // swap mode with nothing selected; barListener must be set.
            selected = hit;
            invalidate();
            barListener.onSinglePhotoEditRequested();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = lastY = y;
            touched = hit(x, y);
        } else if (action == MotionEvent.ACTION_MOVE && touched != null && touched == selected) {
            RectF cell = collageRes.getRect(drawers.indexOf(touched));
            // Deltas become cell fractions to match draw: a 30 px move in a 300 px wide cell adds
            // 0.1.
            touched.panX += (x - lastX) / cell.width();
            touched.panY += (y - lastY) / cell.height();
            lastX = x;
            lastY = y;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP && Math.hypot(x - downX, y - downY) <= touchSlop) {
            tap(touched);
        }
        // Returning false at ACTION_DOWN, with no template or in a preview, means Android sends no
        // more events of that gesture here.
        return collageRes != null && previewColor == 0;
    }

    @Override
    protected float frameRatio() {
        return ratio;
    }

    @Override
    protected void drawResult(Canvas canvas) {
        // Export path: the same drawing, without selection or preview outlines.
        drawCollage(canvas, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (collageRes != null) {
            // Keeps the template's cell rectangles in step with the view size.
            collageRes.updateSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (collageRes != null) {
            drawCollage(canvas, true);
        }
    }

    private void drawCollage(Canvas canvas, boolean marks) {
        if (bg != null) {
            // Scales to cover: the larger ratio, anchored top-left, so any excess falls past the
            // right or bottom edge; a 500x500 tile on a 1000x800 view scales by 2.
            float s = Math.max((float) getWidth() / bg.getWidth(), (float) getHeight() / bg.getHeight());
            canvas.save();
            canvas.scale(s, s);
            canvas.drawBitmap(bg, 0, 0, paint);
            canvas.restore();
        } else if (previewColor == 0) {
            canvas.drawColor(Color.WHITE);
        }
        // Only cells that have both a photo and a template rectangle are drawn.
        for (int i = 0; i < Math.min(drawers.size(), collageRes.size()); i++) {
            RectF cell = collageRes.getRect(i);
            // When comparing is set, each drawer shows its source photo instead of the bitmap with
            // effects.
            drawers.get(i).draw(canvas, cell, paint, comparing);
            // Outlines every cell in the preview colour, or only the selected one in red.
            if (marks && (previewColor != 0 || drawers.get(i) == selected)) {
                linePaint.setColor(previewColor != 0 ? previewColor : Color.RED);
                canvas.drawRect(cell, linePaint);
            }
        }
    }

    public interface OnSinglePhotoEditorBarVisibilityChangeListener {
        void onSinglePhotoEditRequested();

        void onSinglePhotoEditCancel();
    }

    public interface OnBitmapSaveListener {
        default void onProgress(int progress) {
        }

        void onBitmapReady(Bitmap bitmap);

        void onError(Throwable throwable);
    }

    public interface OnAsyncTaskListener {
        void onTaskStart(PACollageView view);

        void onTaskEnd(PACollageView view);
    }

    public interface OnSwapPhotoFinishListener {
        void onSwapPhotoFinish(CollageImageDrawer first, CollageImageDrawer second);
    }
}
