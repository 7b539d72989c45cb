/*
 * Keeps an ordered list of FreestyleDrawer objects, one per photo, and draws them in list order,
 * so later photos cover earlier ones. Hit tests run the other way, so the topmost photo wins. A
 * touch picks the drawer under the finger, reports it to OnFreestyleSelectListener and drags it by
 * changing its fractional centre. Transform buttons edit the selected drawer's fields through
 * edit. Filter and glitch changes go through applyEffects, which re-renders bitmaps on a
 * background thread between OnAsyncTaskListener's start and end calls. drawPhotos serves both the
 * screen and the exported result.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.core.shared.lib.common.util.DensityUtils;
import app.core.shared.lib.common.util.ThreadHelper;
import app.editor.panel.EditCanvasView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.data.FreestyleRes;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;

/**
 * The freestyle canvas: the photos, each placed on its own, on a background inside a frame of the
 * set ratio (width over height; 0 or less the room given), under the graffiti, frame and sticker
 * layers. A tap selects the photo under it, a drag moves it; the single-photo operations act on
 * the selected photo, filter and glitch on it or, with none selected, on all.
 */
public class PAFreestyleView extends EditCanvasView {
    /**
     * The distance of one nudge as a fraction of the canvas: on a 1000 px wide canvas, moveRight
     * shifts the centre by 20 px.
     */
    private static final float STEP = 0.02f;
    /**
     * Draw order is list order. setImages fills it in the order of the bitmaps.
     */
    final List<FreestyleDrawer> drawers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private final Paint selectPaint = new Paint();
    private OnFreestyleSelectListener selectListener;
    private OnAsyncTaskListener asyncTaskListener;
    /**
     * The highlighted photo that single-photo operations act on. Null means none is selected,
     * which makes filter and glitch apply to every photo.
     */
    private FreestyleDrawer selected;
    /**
     * The photo under the current gesture's down, and the one that drags move. It stays set after
     * the finger lifts until the next down.
     */
    private FreestyleDrawer touched;
    /**
     * Set only by lockSelection and cleared only by cancelSelection. While it is set, a tap on a
     * photo is reported as a reselection.
     */
    private boolean locked;
    private boolean canCancelSelected = true;
    /**
     * True when a down lands on the photo that was already selected and no move has followed. An
     * up in this state may drop the selection.
     */
    private boolean tappedSelected;
    /**
     * The previous touch position in view pixels, used to turn each move into a delta.
     */
    private float lastX;
    private float lastY;
    /**
     * Frame width over height, handed to the base class through frameRatio.
     */
    private float ratio;
    /**
     * Border width in pixels, already converted from dp by setBorderSize.
     */
    private int borderSize;
    private Bitmap bg;

    public PAFreestyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.CYAN);
    }

    public void setOnFreestyleSelectListener(OnFreestyleSelectListener listener) {
        selectListener = listener;
    }

    public void setOnAsyncTaskListener(OnAsyncTaskListener listener) {
        asyncTaskListener = listener;
    }

    public FreestyleDrawer getCurSelectedFreestyleDrawer() {
        return selected;
    }

    /**
     * mediaItems is not read, and each drawer's index is its position in bitmaps. Clearing first
     * drops every previous photo along with its placement and effects.
     */
    public void setImages(List<Bitmap> bitmaps, List<PAMedia> mediaItems) {
        drawers.clear();
        for (int i = 0; i < bitmaps.size(); i++) {
            drawers.add(new FreestyleDrawer(this, bitmaps.get(i), i));
        }
        invalidate();
    }

    public void setFreestyleRes(FreestyleRes res) {
        // Applies only as many placements as both lists have. With 3 photos and 5 places, places 3
        // and 4 are ignored. With 5 photos and 3 places, photos 3 and 4 keep their current
        // placement. Flips are not touched.
        for (int i = 0; i < drawers.size() && i < res.getCount(); i++) {
            // Read as centre x, centre y, size and rotation, in the same units as
            // FreestyleDrawer's fields.
            float[] place = res.getPlace(i);
            FreestyleDrawer drawer = drawers.get(i);
            drawer.x = place[0];
            drawer.y = place[1];
            drawer.scale = place[2];
            drawer.rotation = place[3];
        }
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout lets the base class size the frame for the new ratio, since invalidate
        // alone only redraws.
        requestLayout();
        invalidate();
    }

    public void setBgRes(TiledImageResource res) {
        // Builds a square tile the width of the screen. drawPhotos then scales it to cover the
        // canvas, cropping the overflow on the longer axis.
        int side = getResources().getDisplayMetrics().widthPixels;
        bg = res.createTiledBitmap(getContext(), side, side);
        invalidate();
    }

    public void setBorderSize(int size) {
        borderSize = DensityUtils.dpToPx(getContext(), size);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * While locked (a filter or glitch panel open) a tap on a photo reports a reselection.
     */
    public void lockSelection() {
        // Also stops a second tap on the selected photo from dropping it. The flag stays false
        // until setCanCancelAlreadySelectedFreestyle changes it, because cancelSelection does not
        // reset it.
        locked = true;
        canCancelSelected = false;
    }

    public void cancelSelection() {
        // Does not notify selectListener.
        selected = null;
        locked = false;
        invalidate();
    }

    /**
     * With true, a tap on the selected photo that does not move it drops the selection.
     */
    public void setCanCancelAlreadySelectedFreestyle(boolean canCancel) {
        canCancelSelected = canCancel;
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Runs a transform on the selected photo and redraws. With nothing selected, the transform
     * buttons do nothing.
     */
    private void edit(Consumer<FreestyleDrawer> change) {
        if (selected != null) {
            change.accept(selected);
            invalidate();
        }
    }

    public void zoomIn() {
        // Multiplies rather than adds, so one zoomIn followed by one zoomOut restores the size:
        // 0.6 becomes 0.66 and then 0.6 again.
        edit(d -> d.scale *= 1.1f);
    }

    public void zoomOut() {
        edit(d -> d.scale /= 1.1f);
    }

    public void flipHorizontal() {
        edit(d -> d.flipH = !d.flipH);
    }

    public void flipVertical() {
        edit(d -> d.flipV = !d.flipV);
    }

    public void rotate(int degrees) {
        // Degrees add up without wrapping: 350 plus 20 gives 370, which draws the same as 10.
        edit(d -> d.rotation += degrees);
    }

    public void moveLeft() {
        edit(d -> d.x -= STEP);
    }

    public void moveRight() {
        edit(d -> d.x += STEP);
    }

    public void moveUp() {
        edit(d -> d.y -= STEP);
    }

    public void moveDown() {
        edit(d -> d.y += STEP);
    }

    public void setFilterRes(GpuFilterSource res) {
        applyEffects(d -> d.filterRes = res);
    }

    public void setGlitchRes(ImageEffectResource res) {
        applyEffects(d -> d.glitchRes = res);
    }

    private void applyEffects(Consumer<FreestyleDrawer> change) {
        // The targets are copied into a new list, so the background loop works on a fixed set.
        // With a photo selected, only that one is re-rendered.
        List<FreestyleDrawer> targets = selected == null ? new ArrayList<>(drawers) : Collections.singletonList(selected);
        for (FreestyleDrawer drawer : targets) {
            // The resource fields are set on the calling thread before rendering. A drawer keeps
            // both its filter and its glitch, so each re-render combines the two.
            change.accept(drawer);
        }
        // asyncTaskListener is used without a null check, so setOnAsyncTaskListener must be called
        // before any filter or glitch change.
        asyncTaskListener.onTaskStart(this);
        ThreadHelper.runInBackground(() -> {
            for (FreestyleDrawer drawer : targets) {
                // Each drawer posts its own redraw as soon as its new result is ready.
                drawer.applyEffects();
            }
            // Called on the background thread, after every target has been re-rendered.
            asyncTaskListener.onTaskEnd(this);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touched = null;
            // Searches from the end of the list, where the photo drawn last sits on top, and stops
            // at the first hit.
            for (int i = drawers.size() - 1; i >= 0 && touched == null; i--) {
                if (drawers.get(i).contains(x, y, getWidth(), getHeight())) {
                    touched = drawers.get(i);
                }
            }
            // Computed before selected is overwritten, so a down on another photo or on empty
            // space can never lead to a deselecting up.
            tappedSelected = touched != null && touched == selected;
            selected = touched;
            invalidate();
            // Each down makes exactly one listener call: empty touch, reselection while locked, or
            // selection otherwise, including a repeat tap on the same photo.
            if (touched == null) {
                selectListener.onFreestyleEmptyTouch();
            } else if (locked) {
                selectListener.onFreestyleReselected(touched);
            } else {
                selectListener.onFreestyleSelected(touched);
            }
        } else if (action == MotionEvent.ACTION_MOVE && touched != null) {
            // Converts the pixel delta into the drawer's fractional units: on a 1000 px wide view,
            // a 50 px drag adds 0.05 to x.
            touched.x += (x - lastX) / getWidth();
            touched.y += (y - lastY) / getHeight();
            // Any move turns the gesture into a drag, so the following up keeps the selection.
            tappedSelected = false;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP && tappedSelected && canCancelSelected) {
            // Reached only by a motionless tap on the photo that was already selected, and only
            // while canCancelSelected is true.
            selected = null;
            invalidate();
            selectListener.onFreestyleEmptyTouch();
        }
        // Updated on every event, the down included, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        // Always consumes the event so the view keeps receiving the rest of the gesture, even when
        // the down hit nothing.
        return true;
    }

    @Override
    protected float frameRatio() {
        return ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPhotos(canvas, false);
    }

    private void drawPhotos(Canvas canvas, boolean result) {
        int w = getWidth();
        int h = getHeight();
        // Fills white first, so any area the background and photos leave uncovered is white in the
        // exported result.
        canvas.drawColor(Color.WHITE);
        if (bg != null) {
            // Cover scaling: the larger factor fills the canvas, and the overflow is centred and
            // clipped. A 1000 px tile on a 1000×1500 canvas is scaled by 1.5, with 250 px cropped
            // on each side.
            float s = Math.max((float) w / bg.getWidth(), (float) h / bg.getHeight());
            float bw = bg.getWidth() * s;
            float bh = bg.getHeight() * s;
            canvas.drawBitmap(bg, null, new RectF((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2), paint);
        }
        for (FreestyleDrawer drawer : drawers) {
            float s = drawer.pixelScale(w, h);
            // The photo's own pixel rectangle. The drawer's matrix maps it to its place, so every
            // size drawn below is in source pixels.
            RectF rect = new RectF(0, 0, drawer.getSrcBitmap().getWidth(), drawer.getSrcBitmap().getHeight());
            canvas.save();
            canvas.concat(drawer.getMatrix(w, h));
            if (borderSize > 0) {
                // Dividing by the matrix scale makes the border borderSize canvas pixels wide: at
                // s = 0.5, a 10 px border is drawn 20 source pixels outside each edge. The border
                // rotates and flips with the photo.
                canvas.drawRect(rect.left - borderSize / s, rect.top - borderSize / s, rect.right + borderSize / s, rect.bottom + borderSize / s, borderPaint);
            }
            // While comparing, the screen shows the unedited source. The exported result always
            // uses resultBitmap.
            canvas.drawBitmap(comparing && !result ? drawer.getSrcBitmap() : drawer.resultBitmap, null, rect, paint);
            if (drawer == selected && !result) {
                // Keeps the outline 3 canvas pixels wide whatever the photo's scale.
                selectPaint.setStrokeWidth(3 / s);
                canvas.drawRect(rect, selectPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Renders the canvas and its layers. May run off the UI thread.
     */
    public Bitmap getResultBitmap() {
        return renderResult();
    }

    @Override
    protected void drawResult(Canvas canvas) {
        // Passes true, so the selection outline is left out and comparing is ignored.
        drawPhotos(canvas, true);
    }

    /**
     * Called from onTouchEvent on each down and on a deselecting up, without a null check, so a
     * listener must be set before the view is touched.
     */
    public interface OnFreestyleSelectListener {
        void onFreestyleSelected(FreestyleDrawer drawer);

        void onFreestyleReselected(FreestyleDrawer drawer);

        void onFreestyleEmptyTouch();
    }

    /**
     * onTaskStart runs on the thread that changed the effect, and onTaskEnd runs on the background
     * thread. Handlers that touch views must switch threads in onTaskEnd.
     */
    public interface OnAsyncTaskListener {
        void onTaskStart(PAFreestyleView view);

        void onTaskEnd(PAFreestyleView view);
    }
}
