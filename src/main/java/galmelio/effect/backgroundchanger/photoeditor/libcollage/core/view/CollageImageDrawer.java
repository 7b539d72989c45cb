/*
 * Holds and draws one collage photo: the untouched source, the bitmap with effects applied, and
 * transform fields that PACollageView edits directly through package access.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import app.editor.panel.EditCanvasView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

/**
 * One photo of a collage with its own filter, glitch and transform: filling its cell, then
 * zoomed, panned (in cell sizes), rotated and mirrored or flipped.
 */
public class CollageImageDrawer {
    private final View owner;
    private final Bitmap srcFilterIcon;
    private final Uri uri;
    /**
     * Every effect render starts from src, so effects never stack on each other.
     */
    private Bitmap src;
    /**
     * Starts as src and is replaced by applyEffects or setBitmap; draw shows it unless asked for
     * the original.
     */
    private Bitmap bitmap;
    GpuFilterSource filterRes;
    ImageEffectResource glitchRes;
    boolean mirrored;
    boolean flipped;
    int rotation;
    float zoom = 1;
    float panX;
    float panY;

    CollageImageDrawer(View owner, Bitmap src, Bitmap srcFilterIcon, Uri uri) {
        this.owner = owner;
        this.src = src;
        this.bitmap = src;
        this.srcFilterIcon = srcFilterIcon;
        this.uri = uri;
    }

    public Bitmap getSrcFilterIcon() {
        return srcFilterIcon;
    }

    public GpuFilterSource getFilterRes() {
        return filterRes;
    }

    public ImageEffectResource getGlitchRes() {
        return glitchRes;
    }

    public Uri getUri() {
        return uri;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        owner.invalidate();
    }

    public void applyEffects() {
        // Runs on PACollageView's background thread, hence postInvalidate rather than invalidate.
        bitmap = EditCanvasView.applyEffects(owner.getContext(), src, filterRes, glitchRes);
        owner.postInvalidate();
    }

    /**
     * Clears only the transform; the chosen filter, glitch and rendered bitmap stay.
     */
    void reset() {
        mirrored = false;
        flipped = false;
        rotation = 0;
        zoom = 1;
        panX = 0;
        panY = 0;
    }

    void draw(Canvas canvas, RectF cell, Paint paint, boolean original) {
        Bitmap b = original ? src : bitmap;
        // rotation % 180 is also non-zero for negative quarter turns such as -90, so the bitmap's
        // sides are swapped when the cover scale is worked out.
        boolean turned = rotation % 180 != 0;
        // Cover fill: a 400x200 photo in a 300x300 cell at zoom 1 scales by max(0.75, 1.5) = 1.5
        // to 600x300, then clipRect trims it to the cell.
        float s = zoom * Math.max(cell.width() / (turned ? b.getHeight() : b.getWidth()),
                cell.height() / (turned ? b.getWidth() : b.getHeight()));
        canvas.save();
        canvas.clipRect(cell);
        // Pan is in cell sizes, so panX 0.1 moves the photo a tenth of the cell width; mirroring
        // and flipping follow in screen axes, before rotation.
        canvas.translate(cell.centerX() + panX * cell.width(), cell.centerY() + panY * cell.height());
        canvas.scale(mirrored ? -1 : 1, flipped ? -1 : 1);
        canvas.rotate(rotation);
        canvas.scale(s, s);
        canvas.drawBitmap(b, -b.getWidth() / 2f, -b.getHeight() / 2f, paint);
        canvas.restore();
    }
}
