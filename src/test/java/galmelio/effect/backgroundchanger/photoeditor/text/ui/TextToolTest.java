/*
 * Tests the text tool under Robolectric. A PATextView is wired to a StickerView in one activity;
 * tests open its editor, type into the PAEditText, pick palette colours by touching colour strips,
 * and press done or cancel, then check the stickers that result. The touch helper builds
 * MotionEvent runs on the sticker view to tap, drag, scale and rotate through a corner, and delete
 * through the top-left corner. Steps that change views are followed by idle(), so posted and
 * delayed work finishes before the asserts run; one test leaves out idle() between cancel and
 * reopen. The last test calls the colour listeners directly.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galmelio.effect.backgroundchanger.photoeditor.text.ui.edit.PAEditText;
import lib.photo.editor.common.sticker.StickerView;
import lib.photo.editor.common.sticker.TextSticker;
import lib.photo.editor.common.text.color.TextColors;
import lib.photo.editor.common.text.draw.TextDrawer;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest {

    private Activity activity;
    private StickerView stickerView;
    private PATextView textView;
    /**
     * Counts onEditCancelled calls; JUnit makes a new instance for each test, so it starts at 0
     * every time.
     */
    private int cancelled;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views added to it can be
        // attached and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        stickerView = new StickerView(activity);
        textView = new PATextView(activity);
        root.addView(stickerView);
        root.addView(textView);
        activity.setContentView(root);
        textView.setStickerView(stickerView);
        textView.setFinishEditTextListener(new PATextView.FinishEditTextListener() {
            public void onEditCancelled() {
                cancelled++;
            }

            public void onEditStarted() {
            }
        });
        // Runs the posted layout, so the strips and the sticker view have sizes before pickColor
        // or countPixels reads them.
        idle();
    }

    private static void idle() {
        // The main looper is paused under Robolectric; this moves its clock ahead 500 ms and runs
        // every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private PAEditText input() {
        return textView.editView.findViewById(R.id.text_edit);
    }

    /**
     * xy holds x,y pairs. The first pair is DOWN, the last is UP and any between are MOVE, all
     * with the same time, so {x,y,x,y} is a tap.
     */
    private static void touch(View view, float[] xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // i == 0 is checked first, so a single pair sends only DOWN and never UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
    }

    private void pickColor(int row, int index) {
        ViewGroup parent = textView.editView.findViewById(row);
        View strip = parent.getChildAt(parent.getChildCount() - 1);
        // The strip is split into colorCount equal cells, and the touch lands in the middle of
        // cell index. For example, a 400 px strip with 20 colours and index 4 gives x = 4.5*400/20
        // = 90. y = 5 needs a strip taller than 5 px.
        float x = (index + 0.5f) * strip.getWidth() / TextColors.colorCount;
        touch(strip, new float[]{x, 5, x, 5});
    }

    private void click(int id) {
        textView.editView.findViewById(id).performClick();
        idle();
    }

    private TextSticker addHello() {
        textView.addNewText();
        idle();
        input().setText("Hello");
        click(R.id.btn_text_done);
        // Takes sticker 0, so this helper assumes no other sticker exists yet.
        return (TextSticker) stickerView.getStickers().get(0);
    }

    private static PointF center(TextSticker sticker) {
        // mapPoint takes the sticker's own coordinates through its matrix into view coordinates,
        // so this gives the centre on screen after any move or rotation.
        return sticker.mapPoint(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
    }

    private int countPixels(int color) {
        // Only the stickers are drawn, onto a bitmap the size of the sticker view. Pixels count
        // only on an exact colour match, so antialiased edges are left out; that is why the checks
        // ask for more than 50.
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.drawStickers(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            count += pixel == color ? 1 : 0;
        }
        return count;
    }

    @Test
    public void newTextWithColoursBecomesOneSticker() {
        textView.addNewText();
        idle();
        // While the editor is open the stickers are hidden and the editor is fully opaque.
        assertEquals(View.INVISIBLE, stickerView.getVisibility());
        assertEquals(1f, textView.editView.getAlpha(), 0);
        input().setText("Hello");
        pickColor(R.id.text_color_view, 4);
        ((ViewGroup) textView.editView.findViewById(R.id.text_shadow_view)).getChildAt(0).performClick();
        pickColor(R.id.text_shadow_view, 13);
        click(R.id.btn_text_done);
        assertEquals(1, stickerView.getStickers().size());
        assertEquals(View.VISIBLE, stickerView.getVisibility());
        // Done removes the editor from the text view.
        assertEquals(0, textView.getChildCount());
        assertEquals("Hello", ((TextSticker) stickerView.getStickers().get(0)).getTextDrawer().getText());
        assertTrue(countPixels(TextColors.getColor(4)) > 50);
        assertTrue(countPixels(TextColors.getColor(13)) > 50);
    }

    @Test
    public void blankNewTextAddsNothing() {
        textView.addNewText();
        idle();
        click(R.id.btn_text_done);
        assertTrue(stickerView.getStickers().isEmpty());
    }

    @Test
    public void cancelShowsStickersAndNotifies() {
        textView.addNewText();
        idle();
        click(R.id.btn_text_cancel);
        assertEquals(View.VISIBLE, stickerView.getVisibility());
        assertEquals(1, cancelled);
        assertTrue(stickerView.getStickers().isEmpty());
    }

    @Test
    public void editorOpenedDuringFadeStays() {
        textView.addNewText();
        idle();
        // No idle() here, so the work that cancel posts has not run when the editor is reopened;
        // the asserts check that it is attached once and stays.
        textView.editView.findViewById(R.id.btn_text_cancel).performClick();
        textView.addNewText();
        idle();
        assertEquals(1, textView.getChildCount());
        assertSame(textView.editView, textView.getChildAt(0));
    }

    @Test
    public void tapReopensEditorAndEditsSameSticker() {
        TextSticker sticker = addHello();
        PointF c = center(sticker);
        touch(stickerView, new float[]{c.x, c.y, c.x, c.y});
        idle();
        assertEquals("Hello", input().getText().toString());
        input().setText("Hi");
        click(R.id.btn_text_done);
        assertEquals(1, stickerView.getStickers().size());
        // The tap edits the existing sticker in place rather than replacing it.
        assertSame(sticker, stickerView.getStickers().get(0));
        assertEquals("Hi", sticker.getTextDrawer().getText());
    }

    @Test
    public void dragMovesSticker() {
        TextSticker sticker = addHello();
        PointF c = center(sticker);
        // DOWN at the centre, two MOVEs, and UP at the last point give a total shift of (+40,
        // +30). Since this is a drag, the editor does not open.
        touch(stickerView, new float[]{c.x, c.y, c.x + 20, c.y + 10, c.x + 40, c.y + 30, c.x + 40, c.y + 30});
        assertEquals(c.x + 40, center(sticker).x, 0.01);
        assertEquals(c.y + 30, center(sticker).y, 0.01);
        assertEquals(0, textView.getChildCount());
    }

    @Test
    public void cornerHandleScalesAndRotates() {
        TextSticker sticker = addHello();
        PointF c = center(sticker);
        PointF corner = sticker.mapPoint(sticker.getWidth(), sticker.getHeight());
        // Turns the centre-to-corner vector (dx, dy) into (-2dy, 2dx): a 90° turn at twice the
        // length. For example, a corner at centre+(30, 10) gives a target of centre+(-20, 60), so
        // the drag must both rotate and scale.
        float[] target = {c.x - 2 * (corner.y - c.y), c.y + 2 * (corner.x - c.x)};
        touch(stickerView, new float[]{corner.x, corner.y, target[0], target[1], target[0], target[1]});
        PointF moved = sticker.mapPoint(sticker.getWidth(), sticker.getHeight());
        assertEquals(target[0], moved.x, 0.5);
        assertEquals(target[1], moved.y, 0.5);
    }

    @Test
    public void deleteHandleRemovesSticker() {
        TextSticker sticker = addHello();
        // Point (0, 0) maps to the sticker's top-left corner on screen; a tap there is expected to
        // remove the sticker.
        PointF corner = sticker.mapPoint(0, 0);
        touch(stickerView, new float[]{corner.x, corner.y, corner.x, corner.y});
        assertTrue(stickerView.getStickers().isEmpty());
    }

    @Test
    public void colourListenersKeepPaletteIndexAfterFirstCall() {
        PAEditText edit = new PAEditText(activity, null);
        TextDrawer drawer = new TextDrawer(activity, "x");
        edit.setTextDrawer(drawer);
        // Built with null as its first argument; only the edit text is needed for this test.
        TextColorChangeListener text = new TextColorChangeListener(null, edit);
        PAAdjustShadowView shadowView = new PAAdjustShadowView(activity, null);
        // The shadow listener gets the edit text through this view, so the field is set directly.
        shadowView.editText = edit;
        ShadowColorChangeListener shadow = new ShadowColorChangeListener(shadowView);
        // The first call on each listener leaves both indexes at 0, even for palette colour 7.
        // Calls with 0xFF123456 also leave them at 0. Only the third calls set 7 and 9, and the
        // text colour reaches the edit text too.
        text.onColorSelected(TextColors.getColor(7));
        shadow.onColorSelected(TextColors.getColor(7));
        assertEquals(0, drawer.getTextColorIndex());
        assertEquals(0, drawer.getSideTracesColorIndex());
        text.onColorSelected(0xFF123456);
        shadow.onColorSelected(0xFF123456);
        assertEquals(0, drawer.getTextColorIndex());
        assertEquals(0, drawer.getSideTracesColorIndex());
        text.onColorSelected(TextColors.getColor(7));
        shadow.onColorSelected(TextColors.getColor(9));
        assertEquals(7, drawer.getTextColorIndex());
        assertEquals(9, drawer.getSideTracesColorIndex());
        assertEquals(TextColors.getColor(7), edit.getCurrentTextColor());
    }
}
