/*
 * Image view that fits its drawable centred in the view and lets the user zoom and pan on top of
 * that fit. Two matrices combine: baseMatrix, recomputed by refresh, and userMatrix, changed by
 * pinch, one-finger drag, double tap and animations. applyMatrix multiplies them into the image
 * matrix after every change. A new bitmap or layout change refits at once when there is no zoom,
 * and otherwise first animates the zoom back to identity.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.imageview;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PAImageView extends ImageView {
    /**
     * Fits the drawable inside the view, centred and keeping its aspect.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan in view coordinates, applied after the fit; identity means no zoom.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * animateTo sets animating, and touches are dropped while it is set.
     */
    private final ViewAnimationState state = new ViewAnimationState(this);
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastX;
    private float lastY;
    private boolean panning;

    public PAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch centre, so the point under the fingers stays in place.
                userMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From no zoom, animates to 2x about the tapped point; from any zoom, animates
                // back to identity.
                if (userMatrix.isIdentity()) {
                    Matrix zoomed = new Matrix();
                    zoomed.setScale(2f, 2f, e.getX(), e.getY());
                    animateTo(zoomed, new AnimEndListener(state));
                } else {
                    resetZoom();
                }
                return true;
            }
        });
    }

    static class ViewAnimationState {
        boolean animating;
        final PAImageView owner;

        ViewAnimationState(PAImageView owner) {
            this.owner = owner;
        }

        void finish() {
            owner.applyMatrix();
        }
    }

    /**
     * Lets other classes in the package run the private refresh.
     */
    static void refreshAfterAnimation(PAImageView view) {
        view.refresh();
    }

    public void resetZoom() {
        animateTo(new Matrix(), new ResetAnimEndListener(state));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        refreshOrAnimate(new RefreshAnimEndListener(state));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            refreshOrAnimate(new RefreshLayoutAnimEndListener(state));
        }
    }

    private void refreshOrAnimate(AnimatorListenerAdapter endListener) {
        if (userMatrix.isIdentity()) {
            refresh();
        } else {
            animateTo(new Matrix(), endListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches during an animation so gestures cannot fight the animated matrix.
        if (state.animating) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        boolean single = event.getPointerCount() == 1;
        // Pans only when the previous event was a down or a one-finger move. Lifting a finger
        // after a pinch clears panning, so the next move does not jump by the distance to the
        // other finger.
        if (action == MotionEvent.ACTION_MOVE && single && panning) {
            userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyMatrix();
        }
        panning = action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && single);
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private void refresh() {
        Drawable d = getDrawable();
        // Without a drawable or before layout, the fit stays as it was, but the user matrix is
        // still applied.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            // A 2000x1000 image in a 1000x1000 view scales by 0.5 and shifts down 250.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        // postConcat applies the user zoom after the fit, in view coordinates.
        m.postConcat(userMatrix);
        setImageMatrix(m);
    }

    /**
     * Blends each of the nine values linearly over 200 ms from the current user matrix to the
     * target; halfway from identity to 2x, the scale is 1.5.
     */
    private void animateTo(Matrix target, AnimatorListenerAdapter endListener) {
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] now = new float[9];
        userMatrix.getValues(from);
        target.getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                now[i] = from[i] * (1 - f) + to[i] * f;
            }
            userMatrix.setValues(now);
            applyMatrix();
        });
        animator.addListener(endListener);
        state.animating = true;
        animator.start();
    }
}
