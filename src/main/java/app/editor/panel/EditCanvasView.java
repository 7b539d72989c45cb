package app.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.FilterRenderer;
import lib.photo.editor.common.sticker.StickerView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

/**
 * An editor's canvas: what the editor draws, inside a frame of the ratio it gives, under the
 * graffiti, frame and sticker layers.
 */
public abstract class EditCanvasView extends FrameLayout {
    protected final GraffitiView graffitiView;
    protected final FrameLayerView frameView;
    protected final StickerView stickerView;
    protected boolean comparing;

    public EditCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        graffitiView = new GraffitiView(context);
        frameView = new FrameLayerView(context);
        stickerView = new StickerView(context);
        addView(graffitiView);
        addView(frameView);
        addView(stickerView);
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public FrameLayerView getFrameView() {
        return frameView;
    }

    public void addSticker(Bitmap bitmap) {
        stickerView.addSticker(bitmap);
    }

    /**
     * The compare touch: the unedited photos show while it is pressed.
     */
    public void dispatchTouch(MotionEvent event) {
        int action = event.getActionMasked();
        comparing = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        invalidate();
    }

    /**
     * While drawing is on, strokes go to the drawing layer, though the sticker layer lies above it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return graffitiView.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    /**
     * The photo with the filter, then the glitch applied; either may be null.
     */
    public static Bitmap applyEffects(Context context, Bitmap photo, GpuFilterSource filterRes, ImageEffectResource glitchRes) {
        GPUImageFilter filter = filterRes == null ? null : filterRes.buildFilter(context);
        if (filter != null) {
            photo = FilterRenderer.render(photo, filter);
        }
        filter = glitchRes == null ? null : glitchRes.createFilter(context);
        if (filter != null) {
            photo = FilterRenderer.render(photo, filter);
        }
        return photo;
    }

    /**
     * The frame's width over its height; 0 or less takes the room given.
     */
    protected abstract float frameRatio();

    /**
     * Draws what the editor shows under the layers into the result.
     */
    protected abstract void drawResult(Canvas canvas);

    /**
     * Renders the canvas and its layers, the longer side 1080 pixels. May run off the UI thread.
     */
    protected Bitmap renderResult() {
        int w = getWidth();
        int h = getHeight();
        float s = 1080f / Math.max(w, h);
        Bitmap result = Bitmap.createBitmap(Math.round(w * s), Math.round(h * s), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(s, s);
        drawResult(canvas);
        graffitiView.draw(canvas);
        frameView.drawFrame(canvas, w, h);
        stickerView.drawStickers(canvas);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        float ratio = frameRatio();
        if (ratio > 0 && w / ratio > h) {
            w = Math.round(h * ratio);
        } else if (ratio > 0) {
            h = Math.round(w / ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
