/*
 * Keeps an ordered list of stickers, draws them in list order, and drives the current one from
 * touch input. ACTION_DOWN decides the whole gesture: the current sticker's top-left handle
 * deletes it, its bottom-right handle starts scale-and-rotate, and otherwise the topmost sticker
 * under the finger becomes current for dragging. Each later move applies only the change since the
 * previous event. An UP whose finger never left the touch slop counts as a tap. onDraw outlines
 * the current sticker through its corners mapped to view coordinates.
 */
package lib.photo.editor.common.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.lib.common.util.DensityUtils;
import lib.photo.editor.common.text.draw.TextDrawer;

/**
 * The sticker layer. The current sticker (last added or touched) has a frame, a delete handle on
 * its top-left corner and a scale-and-rotate handle on its bottom-right corner. Dragging a sticker
 * moves it; a tap calls its OnStickerEditListener. Touches that hit no sticker pass through.
 */
public class StickerView extends View {

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both the hit radius and the drawn radius of each handle: 12 dp in pixels.
     */
    private final float handleRadius = DensityUtils.dpToPx(getContext(), 12);
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * The framed sticker, or null when none is chosen; set by add and by ACTION_DOWN.
     */
    private Sticker current;
    /**
     * True when the gesture began on the scale-and-rotate handle; it stays fixed until the next
     * ACTION_DOWN.
     */
    private boolean transforming;
    /**
     * Cleared once the finger moves farther than touchSlop from the down point; read on ACTION_UP.
     */
    private boolean tapping;
    /**
     * downX and downY anchor the tap test; lastX and lastY hold the previous event, so each move
     * applies only its own delta.
     */
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void addSticker(Bitmap bitmap) {
        add(new Sticker(bitmap));
    }

    public TextSticker addTextSticker(TextDrawer textDrawer) {
        TextSticker sticker = new TextSticker(textDrawer, this);
        add(sticker);
        return sticker;
    }

    private void add(Sticker sticker) {
        // Centres the sticker by translation alone, using the view's current size; a 1080x1920
        // view and a 200x100 sticker give a translation of (440, 910).
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /**
     * Draws the stickers alone, in view coordinates, without frame or handles.
     */
    public void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        if (current != null) {
            // Corners in clockwise content order, mapped to the view so the frame follows rotation
            // and scale; index 0 is the top-left and index 2 the bottom-right, matching the
            // handles tested in onTouchEvent.
            PointF[] corners = {current.mapPoint(0, 0), current.mapPoint(current.getWidth(), 0),
                    current.mapPoint(current.getWidth(), current.getHeight()), current.mapPoint(0, current.getHeight())};
            for (int i = 0; i < 4; i++) {
                // (i + 1) % 4 closes the outline by joining the last corner back to the first.
                canvas.drawLine(corners[i].x, corners[i].y, corners[(i + 1) % 4].x, corners[(i + 1) % 4].y, framePaint);
            }
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(corners[0].x, corners[0].y, handleRadius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(corners[2].x, corners[2].y, handleRadius, handlePaint);
        }
    }

    private boolean near(PointF point, float x, float y) {
        return Math.hypot(point.x - x, point.y - y) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = lastY = y;
            tapping = true;
            // The delete handle is tested first, so a touch there removes the current sticker even
            // when another sticker lies on top at that point.
            if (current != null && near(current.mapPoint(0, 0), x, y)) {
                stickers.remove(current);
                current = null;
                invalidate();
                return true;
            }
            // Only the current sticker's handle can start a transform; any other sticker must be
            // selected by an earlier touch first.
            transforming = current != null && near(current.mapPoint(current.getWidth(), current.getHeight()), x, y);
            if (!transforming) {
                current = null;
                // Searches from the end of the list, which holds the last-drawn and so topmost
                // sticker, and stops at the first hit.
                for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                    }
                }
                invalidate();
            }
            // Returning false on a miss lets the touch reach views below; returning true keeps the
            // rest of the gesture here.
            return current != null;
        }
        // After a delete, current is null for the rest of that gesture; its events are consumed
        // and ignored.
        if (current == null) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The &= makes the tap flag one-way: once the finger has strayed past the slop, coming
            // back does not restore it.
            tapping &= Math.hypot(x - downX, y - downY) <= touchSlop;
            if (transforming) {
                // The pivot is the content centre mapped to the view, so scaling and rotation turn
                // the sticker about its own middle.
                PointF center = current.mapPoint(current.getWidth() / 2f, current.getHeight() / 2f);
                // Ratio of the finger's distance from the centre, now over last; moving from 100
                // px to 120 px away scales by 1.2.
                float scale = (float) (Math.hypot(x - center.x, y - center.y) / Math.hypot(lastX - center.x, lastY - center.y));
                // Change in the finger's angle around the centre; with y pointing down, going from
                // right of the centre to directly below it rotates by 90 degrees clockwise.
                float degrees = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x) - Math.atan2(lastY - center.y, lastX - center.x));
                // Post-multiplying applies the change after the existing transform, in view
                // coordinates about the view-space centre.
                current.matrix.postScale(scale, scale, center.x, center.y);
                current.matrix.postRotate(degrees, center.x, center.y);
            } else {
                // A drag translates by the finger's movement since the previous event.
                current.matrix.postTranslate(x - lastX, y - lastY);
            }
            lastX = x;
            lastY = y;
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && tapping && !transforming
                && current.onStickerEditListener != null) {
            // Fires only for a tap that stayed within the slop and did not start on the transform
            // handle.
            current.onStickerEditListener.onStickerEdit(current);
        }
        return true;
    }
}
