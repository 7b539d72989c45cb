/*
 * Shares one compose routine between drawing on screen and exporting. onDraw fits the bitmap
 * inside the view, centred, and scales the canvas so that compose can work in bitmap pixels.
 * getResultBitmap runs compose on a new bitmap of the same size. compose draws the effect
 * background cropped to cover the bitmap's frame, then draws the bitmap on top.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.core.shared.lib.effect.data.EffectRes;

/**
 * Draws the bitmap (the cut-out, or the whole photo) over the effect's background, which is
 * centre-cropped to the bitmap's frame. Without an effect background only the bitmap is drawn.
 */
public class PAEffectView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private EffectRes effectRes;

    public PAEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setEffectRes(EffectRes effectRes) {
        this.effectRes = effectRes;
        invalidate();
    }

    /** The composition at the bitmap's own size; safe off the UI thread. */
    public Bitmap getResultBitmap() {
        // The bitmap must have been set, since its size is read here without a check.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        compose(new Canvas(result));
        return result;
    }

    private void compose(Canvas canvas) {
        // The background is fetched from effectRes on every compose, for each redraw as well as
        // for export.
        Bitmap background = effectRes == null ? null : effectRes.getBitmap(getContext());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (background != null) {
            // Cover scale, worked through: a 1000×500 bitmap over an 800×800 background gives
            // max(1.25, 0.625) = 1.25, so 800×400 background pixels are needed. That gives left =
            // 0, top = 200 and src = (0, 200, 800, 600).
            float scale = Math.max((float) width / background.getWidth(), (float) height / background.getHeight());
            int left = (int) ((background.getWidth() - width / scale) / 2);
            int top = (int) ((background.getHeight() - height / scale) / 2);
            Rect src = new Rect(left, top, background.getWidth() - left, background.getHeight() - top);
            canvas.drawBitmap(background, src, new Rect(0, 0, width, height), paint);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // The smaller factor keeps the whole composition visible, and the translate centres the
        // leftover margin.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        compose(canvas);
    }
}
