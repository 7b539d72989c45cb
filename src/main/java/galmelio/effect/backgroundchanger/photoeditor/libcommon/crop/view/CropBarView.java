/*
 * Loads a photo, shows it in a zoomable PAImageView and draws a crop frame over it on an overlay
 * view. The frame is held in photo pixels in crop. The overlay maps it to screen through the image
 * matrix to draw and hit-test it, and maps finger moves back through the matrix scale to drag it.
 * OK cuts that rectangle from the loaded bitmap for the callback, and Cancel only reports back.
 * show attaches the view to the activity's content area and dismiss detaches it.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.shared.lib.common.util.BitmapLoader;
import app.core.shared.lib.common.util.DensityUtils;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.imageview.PAImageView;

/**
 * Shows the photo of a Uri under a crop frame whose edges, or whole, the user drags. The frame is
 * kept in the photo's pixels, so the cropped bitmap is cut straight from the photo.
 */
public class CropBarView extends FrameLayout {
    /**
     * Null when loading fails; the frame then stays empty, drags are ignored and OK delivers null.
     */
    private final Bitmap bitmap;
    /**
     * In photo pixels, starting as the whole photo.
     */
    private final RectF crop;
    private final PAImageView imageView;
    private CropCallback callback;

    public CropBarView(Context context, Uri source) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_view_crop_bar, this, true);
        bitmap = BitmapLoader.loadBitmap(context, source, 1080);
        crop = bitmap == null ? new RectF() : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageView = findViewById(R.id.crop_image);
        imageView.setImageBitmap(bitmap);
        ((ViewGroup) findViewById(R.id.crop_area)).addView(new FrameOverlay(context));
        // setCropCallback must be called before either button is pressed.
        findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> callback.onCancel());
        findViewById(R.id.btn_crop_ok).setOnClickListener(v -> {
            Rect r = new Rect();
            // Rounds to whole pixels; drag keeps the frame inside the photo, so the cut stays
            // within the bitmap.
            crop.round(r);
            callback.onCropped(bitmap == null ? null : Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()));
        });
    }

    public void setCropCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Adds itself only once, so a repeated show just makes it visible again.
        if (getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
        }
        setVisibility(VISIBLE);
    }

    public void dismiss(Activity activity) {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Both come on the UI thread.
     */
    public interface CropCallback {
        void onCropped(Bitmap bitmap);

        void onCancel();
    }

    private class FrameOverlay extends View {
        /**
         * Bit flags for the edges being dragged; ALL, with every bit set, moves the whole frame.
         */
        private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, ALL = 15;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * How near, in pixels, a touch must be to an edge to grab it.
         */
        private final float slop;
        private int edges;
        private float lastX;
        private float lastY;

        FrameOverlay(Context context) {
            super(context);
            slop = DensityUtils.dpToPx(context, 24);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
        }

        private RectF shown() {
            RectF r = new RectF(crop);
            // Maps photo pixels to view pixels with the current image matrix, so the frame follows
            // zoom and pan.
            imageView.getImageMatrix().mapRect(r);
            return r;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(shown(), paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                RectF r = shown();
                // Each edge within slop is grabbed, so a touch near a corner takes two, such as
                // LEFT|TOP = 3. On a frame narrower than twice the slop, both sides may be taken.
                edges = (Math.abs(x - r.left) < slop ? LEFT : 0) | (Math.abs(y - r.top) < slop ? TOP : 0)
                        | (Math.abs(x - r.right) < slop ? RIGHT : 0) | (Math.abs(y - r.bottom) < slop ? BOTTOM : 0);
                // A touch inside but away from the edges moves the whole frame. A touch outside
                // and away from every edge leaves 0, so later moves change nothing.
                if (edges == 0 && r.contains(x, y)) {
                    edges = ALL;
                }
            } else if (bitmap != null) {
                float[] values = new float[9];
                imageView.getImageMatrix().getValues(values);
                // Dividing by the matrix scale turns view pixels into photo pixels: at scale 0.5,
                // a 10 px move is 20 photo pixels.
                drag((x - lastX) / values[Matrix.MSCALE_X], (y - lastY) / values[Matrix.MSCALE_Y]);
                invalidate();
            }
            lastX = x;
            lastY = y;
            // Keeps the whole gesture, so moves and the up reach this overlay.
            return true;
        }

        /**
         * Moves the dragged edges by dx, dy photo pixels, keeping the frame inside the photo and at
         * least 20 pixels a side.
         */
        private void drag(float dx, float dy) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            if (edges == ALL) {
                // Clamps the shift to the room on each side: with width 1000, right at 950 and dx
                // 80, the frame moves 50.
                crop.offset(Math.max(-crop.left, Math.min(w - crop.right, dx)), Math.max(-crop.top, Math.min(h - crop.bottom, dy)));
                return;
            }
            if ((edges & LEFT) != 0) {
                // Each grabbed edge moves on its own, kept inside the photo and 20 pixels from the
                // opposite edge; with left at 100, right at 150 and dx 60, left stops at 130.
                crop.left = Math.max(0, Math.min(crop.right - 20, crop.left + dx));
            }
            if ((edges & RIGHT) != 0) {
                crop.right = Math.min(w, Math.max(crop.left + 20, crop.right + dx));
            }
            if ((edges & TOP) != 0) {
                crop.top = Math.max(0, Math.min(crop.bottom - 20, crop.top + dy));
            }
            if ((edges & BOTTOM) != 0) {
                crop.bottom = Math.min(h, Math.max(crop.top + 20, crop.bottom + dy));
            }
        }
    }
}
