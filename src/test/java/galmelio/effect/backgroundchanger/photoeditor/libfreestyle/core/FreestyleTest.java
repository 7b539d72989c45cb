/*
 * Drives the Freestyle collage editor end to end under Robolectric, and also checks the layout
 * table and the drawer hit test directly. open writes solid-colour PNGs into a temporary folder
 * that setUp has placed in the photos.dir property. It then goes from the launcher button through
 * the picker into the editor and keeps the editor, its view and its drawers in fields the tests
 * share. Touch helpers send synthetic events, and waitFor or idle advance the paused main looper
 * so posted work finishes before each assertion.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.core.shared.lib.common.util.DensityUtils;
import app.main.MainActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.data.FreestyleRes;
import lib.photo.editor.common.sticker.Sticker;
import lib.photo.editor.common.sticker.TextSticker;
import photoeditor.photoart.effect.photoedit.libfreestyle.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FreestyleTest {
    /**
     * Boxed rather than int so the array passes straight to open's Integer varargs and to Set.of,
     * which is compared against sets of sampled pixel colours.
     */
    private static final Integer[] RGB = {Color.RED, Color.GREEN, Color.BLUE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity editor;
    private PAFreestyleView view;
    private List<FreestyleDrawer> drawers;

    /**
     * Read when the test instance is built, before setUp overwrites the property, so
     * restorePhotosDir can put the earlier value back after each test.
     */
    private final String photosDir = System.getProperty("photos.dir");

    @After
    public void restorePhotosDir() {
        System.setProperty("photos.dir", photosDir);
    }

    @Before
    public void setUp() {
        System.setProperty("photos.dir", folder.getRoot().getPath());
        // Registers the stub media provider under its authority before any activity queries it;
        // the TemporaryFolder rule also gives each test a fresh, empty root.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 2000 times. Each round moves the main looper's clock 50 ms so delayed work
        // runs, then sleeps 5 ms of real time so background threads can progress. The final
        // assertTrue fails the test if the condition still does not hold after about 10 s of real
        // sleep.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Activity start(Intent intent) throws Exception {
        // Builds whatever activity class the captured intent names and runs it through create,
        // start and resume with that intent, so the new screen receives the extras the launching
        // screen added. The intent must be non-null and name an explicit component.
        return Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** From the launcher's Freestyle button through the picker into the editor with all photos. */
    private void open(Integer... colors) throws Exception {
        // Each call creates a folder named Test, so open can run only once per test. Photo i is
        // written as i.png, 300 by 200 pixels filled with colours[i].
        File dir = folder.newFolder("Test");
        for (int i = 0; i < colors.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                // A null colour writes three bytes that are not an image, giving a file the picker
                // lists but the editor cannot decode.
                if (colors[i] == null) {
                    out.write(new byte[]{1, 2, 3});
                } else {
                    Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
                    photo.eraseColor(colors[i]);
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = main.findViewById(R.id.main_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child of the launcher's button row is cast to TextView, and any child whose
            // text is exactly Freestyle is clicked; getNextStartedActivity then returns the intent
            // that click started.
            if ("Freestyle".equals(((TextView) buttons.getChildAt(i)).getText().toString())) buttons.getChildAt(i).performClick();
        }
        Activity picker = start(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        // The picker fills its list asynchronously, so the test waits until there is at least one
        // row per written photo before clicking the first colours.length rows.
        waitFor(() -> photos.getChildCount() >= colors.length);
        for (int i = 0; i < colors.length; i++) photos.getChildAt(i).performClick();
        picker.findViewById(R.id.btn_start).performClick();
        editor = start(shadowOf(picker).getNextStartedActivity());
        view = editor.findViewById(R.id.freestyle_view);
        // Either outcome ends the wait. A finishing editor is what the undecodable-photo test
        // expects, while a hidden loading view means the drawers are ready, which is why drawers
        // is read only afterwards.
        waitFor(() -> editor.isFinishing() || editor.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        drawers = view.drawers;
    }

    private static void touch(View target, int action, float x, float y) {
        // Both event times and metaState are 0; going through dispatchTouchEvent lets the view's
        // normal touch handling, including dispatch to children, see the event.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void tap(float[] point) throws Exception {
        touch(view, MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(view, MotionEvent.ACTION_UP, point[0], point[1]);
        idle();
    }

    private float[] center(FreestyleDrawer d) {
        // Drawer x and y are fractions of the view size; in a 540 by 540 view, a drawer at 0.5,
        // 0.25 is centred at pixel 270, 135.
        return new float[]{d.x * view.getWidth(), d.y * view.getHeight()};
    }

    private void click(int... ids) throws Exception {
        for (int id : ids) {
            editor.findViewById(id).performClick();
            idle();
        }
    }

    private int pixel(Bitmap result, float[] p) {
        // One factor serves both axes, which holds while the bitmap keeps the view's aspect ratio.
        // Example: a 1080-wide result over a 540-wide view gives f = 2, so view point 100, 50
        // reads bitmap pixel 200, 100.
        float f = (float) result.getWidth() / view.getWidth();
        return result.getPixel((int) (p[0] * f), (int) (p[1] * f));
    }

    private int asset(String path) throws Exception {
        // Only the asset's top-left pixel is returned, for comparison with a single rendered
        // pixel.
        return BitmapFactory.decodeStream(editor.getAssets().open(path)).getPixel(0, 0);
    }

    private void pick(int list, int i) {
        ((RecyclerView) panel().findViewById(list)).getChildAt(i).performClick();
        idle();
    }

    private View panel() {
        ViewGroup container = editor.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            // A panel counts as open only when it is visible and at full alpha, so one still
            // fading in or out is skipped; null means no panel is open.
            if (container.getChildAt(i).getVisibility() == View.VISIBLE && container.getChildAt(i).getAlpha() == 1) return container.getChildAt(i);
        }
        return null;
    }

    private int singleBarVisibility() {
        return ((ViewGroup) editor.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0).getVisibility();
    }

    @Test
    public void launcherOpensThePhotosSpreadOverTheCanvas() throws Exception {
        open(RGB);
        assertEquals(1f, view.getAlpha(), 0f);
        Set<Integer> seen = new HashSet<>();
        // Samples the result at every drawer centre. The set equals RGB only if each colour shows
        // at some centre, so every photo must be on the canvas and not covered there by another.
        for (FreestyleDrawer d : drawers) seen.add(pixel(view.getResultBitmap(), center(d)));
        assertEquals(Set.of(RGB), seen);
    }

    @Test
    public void tapOpensBarWhoseOpsActOnThatPhotoAloneDragMovesEmptyTouchHides() throws Exception {
        open(RGB);
        FreestyleDrawer d = drawers.get(1);
        // Snapshot of another drawer's matrix for a 100 by 100 view; it is compared after the
        // button sequence to prove that those buttons change only the selected photo.
        Matrix other = drawers.get(0).getMatrix(100, 100);
        tap(center(d));
        assertSame(d, view.getCurSelectedFreestyleDrawer());
        assertEquals(View.VISIBLE, singleBarVisibility());
        float x = d.x, y = d.y, scale = d.scale, rotation = d.rotation;
        // The sequence nets one step per operation: zoom in twice and out once; rotate right twice
        // and left once, which with the +90 assertion means 90 degrees per step; each flip once;
        // and left twice, right once, up twice, down once, giving a 0.02 fraction move on each
        // axis.
        click(R.id.btn_single_zoom_in, R.id.btn_single_zoom_in, R.id.btn_single_zoom_out, R.id.btn_single_rotate_right,
                R.id.btn_single_rotate_right, R.id.btn_single_rotate_left, R.id.btn_single_flip_h, R.id.btn_single_flip_v,
                R.id.btn_single_left, R.id.btn_single_left, R.id.btn_single_right, R.id.btn_single_up, R.id.btn_single_up, R.id.btn_single_down);
        assertEquals(scale * 1.1f, d.scale, 1e-4);
        assertEquals(rotation + 90, d.rotation, 0);
        assertTrue(d.flipH && d.flipV);
        assertEquals(x - 0.02f, d.x, 1e-4);
        assertEquals(y - 0.02f, d.y, 1e-4);
        // Collects the ids of the visible buttons in the bar; the expected set is exactly the
        // fourteen listed buttons, so any extra or hidden button fails the test.
        ViewGroup buttons = editor.findViewById(R.id.single_buttons);
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(buttons.getChildAt(i).getId());
        }
        assertEquals(Set.of(R.id.btn_single_close, R.id.btn_single_crop, R.id.btn_single_filter, R.id.btn_single_glitch,
                R.id.btn_single_rotate_left, R.id.btn_single_rotate_right, R.id.btn_single_flip_h, R.id.btn_single_flip_v,
                R.id.btn_single_zoom_in, R.id.btn_single_zoom_out, R.id.btn_single_left, R.id.btn_single_right,
                R.id.btn_single_up, R.id.btn_single_down), shown);
        assertEquals(other, drawers.get(0).getMatrix(100, 100));
        float[] from = center(d);
        // A drag that starts on the selected photo moves its centre by exactly the drag distance,
        // 20 right and 10 down.
        drag(from[0], from[1], 20, 10);
        assertEquals(from[0] + 20, center(d)[0], 0.01);
        assertEquals(from[1] + 10, center(d)[1], 0.01);
        // The point 1, 1 is expected to hit no photo. Tapping empty canvas clears the selection at
        // once, but the bar hides only after more looper time, hence waitFor.
        tap(new float[]{1, 1});
        assertNull(view.getCurSelectedFreestyleDrawer());
        waitFor(() -> singleBarVisibility() == View.INVISIBLE);
    }

    @Test
    public void filterAndGlitchBindToThePhotoAndConfirmAppliesToItAlone() throws Exception {
        open(RGB);
        // The blue photo is used so its colour can be recognised in the list thumbnails.
        FreestyleDrawer d = drawers.get(2);
        for (int k = 0; k < 2; k++) {
            // Pass 0 opens the filter list and picks item 1; pass 1 opens the glitch list and
            // picks item 0. Each pass taps the photo first.
            tap(center(d));
            click(k == 0 ? R.id.btn_single_filter : R.id.btn_single_glitch);
            ImageView icon = ((RecyclerView) panel().findViewById(R.id.func_list)).getChildAt(0).findViewById(R.id.icon);
            waitFor(() -> icon.getDrawable() != null);
            // The first item's thumbnail is drawn from the selected photo, so its pixel 5, 5 is
            // blue; the icon loads later, so the test waits for it.
            assertEquals(Color.BLUE, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5));
            pick(R.id.func_list, 1 - k);
            panel().findViewById(R.id.btn_func_confirm).performClick();
            // Confirm shows the loading view while it applies the effect; waiting for the view to
            // hide ensures the result is ready before the next pass.
            waitFor(() -> editor.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        }
        assertEquals("Warm", d.getFilterRes().getTitle());
        assertEquals("Shift", d.getGlitchRes().getTitle());
        // The other two drawers still use their source bitmap, the same object, as their result,
        // showing that the effects went only to drawer 2.
        for (int i = 0; i < 2; i++) assertSame(drawers.get(i).getSrcBitmap(), drawers.get(i).resultBitmap);
    }

    @Test
    public void cropReplacesThePhotoAndCloseHidesTheBar() throws Exception {
        open(RGB);
        FreestyleDrawer d = drawers.get(0);
        tap(center(d));
        click(R.id.btn_single_crop);
        ViewGroup root = editor.findViewById(R.id.root);
        View crop = root.getChildAt(root.getChildCount() - 1);
        ImageView image = crop.findViewById(R.id.crop_image);
        // Maps the 300 by 200 photo's bounds through the crop image's matrix to find where the
        // photo is shown on screen.
        RectF shown = new RectF(0, 0, 300, 200);
        image.getImageMatrix().mapRect(shown);
        // The crop frame overlay is the image's sibling at index 1. Dragging its right edge from
        // the middle of that edge to the photo centre keeps the left half, so the width becomes
        // 150.
        View frame = ((ViewGroup) image.getParent()).getChildAt(1);
        touch(frame, MotionEvent.ACTION_DOWN, shown.right, shown.centerY());
        touch(frame, MotionEvent.ACTION_MOVE, shown.centerX(), shown.centerY());
        click(R.id.btn_crop_ok);
        // Confirming removes the crop screen from the root, and the cropped bitmap becomes both
        // the source and the result of the drawer, still red at its centre.
        assertNull(crop.getParent());
        assertEquals(150, d.getSrcBitmap().getWidth());
        assertSame(d.getSrcBitmap(), d.resultBitmap);
        assertEquals(Color.RED, pixel(view.getResultBitmap(), center(d)));
        click(R.id.btn_single_close);
        waitFor(() -> singleBarVisibility() == View.INVISIBLE);
        assertNull(view.getCurSelectedFreestyleDrawer());
    }

    @Test
    public void ratioSetsTheFrameAndBorderShowsInSavedPng() throws Exception {
        open(RGB);
        click(R.id.btn_ratio);
        // Ratio item 3 is expected to make the canvas square; the view resizes later, so the test
        // waits for equal sides.
        pick(R.id.func_list, 3);
        waitFor(() -> view.getWidth() == view.getHeight());
        editor.onBackPressed();
        click(R.id.btn_border);
        View swatch = ((ViewGroup) panel().findViewById(R.id.swatch_list)).getChildAt(2);
        // The third swatch's background colour is the border colour expected in the saved file;
        // progress 10 sets the border size.
        int border = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        ((SeekBar) panel().findViewById(R.id.seek_size)).setProgress(10);
        editor.onBackPressed();
        click(R.id.btn_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        // Saving is asynchronous, so the test waits for exactly one file in DCIM/PhotoEditor and a
        // shown toast before decoding it; the saved square is 1080 by 1080.
        waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.shownToastCount() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        Set<Integer> seen = new HashSet<>();
        for (FreestyleDrawer d : drawers) {
            seen.add(pixel(saved, center(d)));
            // The point is in the drawer's own coordinates. y 100 is half the 200-pixel photo
            // height. x is half of 10 dp in pixels, divided by pixelScale to convert screen pixels
            // to drawer units, placed left of the photo's edge. Mapped through the drawer matrix,
            // it lands in the middle of the border band.
            float[] edge = {-DensityUtils.dpToPx(editor, 10) / 2f / d.pixelScale(view.getWidth(), view.getHeight()), 100};
            d.getMatrix(view.getWidth(), view.getHeight()).mapPoints(edge);
            assertEquals(border, pixel(saved, edge));
        }
        assertEquals(Set.of(RGB), seen);
    }

    @Test
    public void backgroundBlurStickerTextDrawingAndFrameShowAndBackLeaves() throws Exception {
        open(RGB);
        // A point near the bottom-left corner of the view, expected to lie outside every photo so
        // that it shows the background.
        float[] corner = {1, view.getHeight() - 2};
        click(R.id.btn_background);
        pick(R.id.bg_list, 0);
        // Background item 0 fills the canvas with the first background asset, compared by that
        // asset's top-left pixel.
        assertEquals(asset("background/1.png"), pixel(view.getResultBitmap(), corner));
        editor.onBackPressed();
        click(R.id.btn_blur);
        // The blur list offers one row per photo, so three rows means all of them are built;
        // picking item 0 makes the red photo the blurred background.
        waitFor(() -> ((RecyclerView) panel().findViewById(R.id.bg_list)).getChildCount() == 3);
        pick(R.id.bg_list, 0);
        assertEquals(Color.RED, pixel(view.getResultBitmap(), corner));
        editor.onBackPressed();
        click(R.id.btn_sticker);
        pick(R.id.func_list, 0);
        Sticker sticker = view.getStickerView().getStickers().get(0);
        // The sticker's centre in view coordinates, where the result must show the sticker asset's
        // top-left colour.
        PointF c = sticker.mapPoint(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        assertEquals(asset("sticker/s1.png"), pixel(view.getResultBitmap(), new float[]{c.x, c.y}));
        editor.onBackPressed();
        click(R.id.btn_text);
        ((EditText) editor.findViewById(R.id.text_edit)).setText("Hi");
        click(R.id.btn_text_done);
        // The text sticker is added after the image sticker, so it is at index 1.
        assertEquals("Hi", ((TextSticker) view.getStickerView().getStickers().get(1)).getTextDrawer().getText());
        click(R.id.btn_draw);
        ((ViewGroup) panel().findViewById(R.id.swatch_list)).getChildAt(34).performClick();
        // Swatch 34 sets the stroke colour. A 60-pixel horizontal drag just above the corner point
        // draws a stroke that passes x 30, which must show the colour named in the assertion.
        drag(1, corner[1] - 5, 60, 0);
        assertEquals(0xFF117BFF, pixel(view.getResultBitmap(), new float[]{30, corner[1] - 5}));
        Sticker text = view.getStickerView().getStickers().get(1);
        PointF[] at = {sticker.mapPoint(0, 0), text.mapPoint(0, 0)};
        // While the draw panel is open, a drag over the sticker draws instead of moving it: the
        // stroke shows 90 pixels below the start, and neither sticker's origin moves.
        drag(c.x, c.y, 0, 100);
        assertEquals(0xFF117BFF, pixel(view.getResultBitmap(), new float[]{c.x, c.y + 90}));
        assertEquals(at[0], sticker.mapPoint(0, 0));
        assertEquals(at[1], text.mapPoint(0, 0));
        editor.onBackPressed();
        // After back leaves drawing, the same start point lets the drag reach the stickers, and
        // the text sticker is the one that moves by 10 pixels.
        drag(c.x, c.y, 10, 0);
        assertEquals(at[1].x + 10, text.mapPoint(0, 0).x, 0.01);
        click(R.id.btn_frame);
        pick(R.id.func_list, 1);
        panel().findViewById(R.id.btn_func_confirm).performClick();
        // Confirming the frame closes its panel; row 3 at the result's horizontal centre must show
        // the frame's top image.
        assertNull(panel());
        Bitmap result = view.getResultBitmap();
        assertEquals(FramePresets.getFrames().get(1).loadTopBitmap(editor).getPixel(0, 0), result.getPixel(result.getWidth() / 2, 3));
        editor.onBackPressed();
        // With no panel open, back leaves the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void noDecodablePhotoShowsTipAndCloses() throws Exception {
        // A single undecodable photo makes the editor finish and show the reselect tip.
        open((Integer) null);
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layoutsForOneToTwelvePhotosKeepCentresApart() {
        for (int n = 1; n <= 12; n++) {
            // For 1 to 12 photos, each place gives an x, y centre strictly inside the unit square
            // and, in p[2], a distance that every earlier centre must keep from it.
            FreestyleRes res = FreestyleRes.create(n);
            assertEquals(n, res.getCount());
            for (int i = 0; i < n; i++) {
                float[] p = res.getPlace(i);
                assertTrue(p[0] > 0 && p[0] < 1 && p[1] > 0 && p[1] < 1);
                for (int j = 0; j < i; j++) {
                    float[] q = res.getPlace(j);
                    // For n photos this checks all n(n-1)/2 pairs; for n = 3 these are pairs 1-0,
                    // 2-0 and 2-1.
                    assertTrue(Math.hypot(p[0] - q[0], p[1] - q[1]) >= p[2]);
                }
            }
        }
        assertEquals(0, FreestyleRes.create(1).getPlace(0)[3], 0);
    }

    @Test
    public void hitTestFollowsRotationAndScale() {
        // A 100 by 50 drawer built directly. contains is asked about points in a 200 by 200 view,
        // each 40 or 90 pixels from the view centre 100, 100 along one axis.
        FreestyleDrawer d = new FreestyleDrawer(null, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 0);
        d.scale = 0.5f;
        // Unrotated, the wide photo reaches 40 pixels left of centre but not 40 pixels above it.
        assertTrue(d.contains(60, 100, 200, 200));
        assertFalse(d.contains(100, 60, 200, 200));
        d.rotation = 90;
        // A 90 degree turn swaps the axes, so the same two points give the opposite results.
        assertFalse(d.contains(60, 100, 200, 200));
        assertTrue(d.contains(100, 60, 200, 200));
        d.scale = 1;
        // At scale 1, the turned photo reaches 90 pixels above centre but not 90 pixels to its
        // left.
        assertTrue(d.contains(100, 10, 200, 200));
        assertFalse(d.contains(10, 100, 200, 200));
    }
}
