/*
 * Holds one photo's placement in units relative to the canvas and builds the Matrix that draws its
 * source-sized rectangle there. PAFreestyleView edits the package-visible fields directly and
 * calls getMatrix, pixelScale and contains with the current view size. applyEffects re-renders
 * resultBitmap from the source with the stored filter and glitch, then asks the view to redraw.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.editor.panel.EditCanvasView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

/**
 * One photo of the freestyle canvas: its source, the shown result (source plus filter plus
 * glitch), and where it lies: centre as fractions of the canvas, longer side as a fraction of the
 * canvas's shorter side, rotation in degrees and flips.
 */
public class FreestyleDrawer {
    private final PAFreestyleView view;
    private final int index;
    private Bitmap srcBitmap;
    Bitmap resultBitmap;
    GpuFilterSource filterRes;
    ImageEffectResource glitchRes;
    float x = 0.5f;
    float y = 0.5f;
    float scale = 0.6f;
    float rotation;
    boolean flipH;
    boolean flipV;

    FreestyleDrawer(PAFreestyleView view, Bitmap src, int index) {
        this.view = view;
        this.index = index;
        srcBitmap = src;
        // Until applyEffects runs, the shown result is the source itself. setSrcBitmap leaves it
        // unchanged.
        resultBitmap = src;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
    }

    public GpuFilterSource getFilterRes() {
        return filterRes;
    }

    public ImageEffectResource getGlitchRes() {
        return glitchRes;
    }

    public void setResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
        // Uses postInvalidate rather than invalidate, so this can be called from the background
        // thread that applyEffects runs on.
        view.postInvalidate();
    }

    public void applyEffects() {
        setResultBitmap(EditCanvasView.applyEffects(view.getContext(), srcBitmap, filterRes, glitchRes));
    }

    float pixelScale(int w, int h) {
        // Canvas pixels per source pixel. On a 1080×1440 canvas, a 2000×1500 photo at scale 0.6
        // gets 0.6 × 1080 / 2000 = 0.324, giving a longer side of 648 px.
        return scale * Math.min(w, h) / Math.max(srcBitmap.getWidth(), srcBitmap.getHeight());
    }

    Matrix getMatrix(int w, int h) {
        float s = pixelScale(w, h);
        Matrix matrix = new Matrix();
        // The order matters. Moving the centre to the origin first makes the flip and the rotation
        // pivot on the photo's centre, before the photo is placed at (x·w, y·h).
        matrix.setTranslate(-srcBitmap.getWidth() / 2f, -srcBitmap.getHeight() / 2f);
        matrix.postScale(flipH ? -s : s, flipV ? -s : s);
        matrix.postRotate(rotation);
        matrix.postTranslate(x * w, y * h);
        return matrix;
    }

    boolean contains(float px, float py, int w, int h) {
        Matrix inverse = new Matrix();
        getMatrix(w, h).invert(inverse);
        float[] point = {px, py};
        inverse.mapPoints(point);
        // The test runs in source pixels after undoing the matrix, so rotated or flipped photos
        // are hit on their actual shape, edges included.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= srcBitmap.getWidth() && point[1] <= srcBitmap.getHeight();
    }
}
