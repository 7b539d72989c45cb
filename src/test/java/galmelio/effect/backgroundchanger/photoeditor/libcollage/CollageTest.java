/*
 * Robolectric tests that run the collage flow end to end and check the result by pixel colour
 * rather than by internal state. Before each test, setUp points the "photos.dir" property at a
 * temporary folder and registers the stub media provider. open then writes three photos, clicks
 * the Collage button on the main screen, picks all three photos in the picker and starts the
 * collage screen. The cell, shot and panel helpers read the collage and view fields that open
 * sets, so a test must call open before using them. The last two tests build template objects
 * directly and start no activity.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.main.MainActivity;
import lib.photo.editor.base.collage.res.template.CollageRes;
import lib.photo.editor.base.collage.source.CollageResources;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.CollageImageDrawer;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.PACollageView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import photoeditor.photoart.effect.photoedit.libcollage.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * One fill per photo, by file index; a black block is painted over each fill's top-left
     * corner.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Gives each test a fresh root, which setUp publishes as photos.dir, so the only photos the
     * picker sees are the ones this test writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Both are set by open and stay null until it runs.
     */
    private Activity collage;
    private PACollageView view;

    /**
     * Read when the test object is built, before setUp overrides it, so restorePhotosDir can put
     * back the value the run started with.
     */
    private final String photosDir = System.getProperty("photos.dir");

    @Before
    public void setUp() {
        System.setProperty("photos.dir", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // A static setting shared by every collage, fixed here before any collage is built so cell
        // positions don't depend on what an earlier test left behind.
        CollageResources.innerFrame = 6;
    }

    @After
    public void restorePhotosDir() {
        System.setProperty("photos.dir", photosDir);
    }

    /**
     * Polls up to 2000 times: each pass advances the main looper by 50 ms of fake time so posted
     * work runs, then sleeps 5 ms of real time so background threads can post their results. The
     * loop ends after roughly 100 s of looper time or 10 s of real time, and the final assertion
     * fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The tests only get the next screen as an intent from the previous screen's shadow, so the
     * activity class is loaded by name; setup runs create, start and resume.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Writes 0.png to 2.png into the folder "Test" as 200x150 photos, or as three junk bytes when
     * decodable is false so that decoding fails on the collage screen.
     */
    private void open(boolean decodable) throws Exception {
        File dir = folder.newFolder("Test");
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
                photo.eraseColor(COLOURS[i]);
                // The default Paint is opaque black, so every photo gets a 50x40 black block in
                // its top-left corner; the flip and crop checks look for that block.
                new Canvas(photo).drawRect(0, 0, 50, 40, new Paint());
                if (decodable) photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                else out.write(new byte[]{1, 2, 3});
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = main.findViewById(R.id.main_buttons);
        // The Collage button is found by its label, not by its id, and clicked.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("Collage".contentEquals(((TextView) buttons.getChildAt(i)).getText())) buttons.getChildAt(i).performClick();
        }
        Activity picker = start(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        // The picker fills its list asynchronously, so the clicks wait until all three rows are
        // bound.
        waitFor(() -> photos.getChildCount() == 3);
        for (int i = 0; i < 3; i++) photos.getChildAt(i).performClick();
        picker.findViewById(R.id.btn_start).performClick();
        collage = start(shadowOf(picker).getNextStartedActivity());
        view = collage.findViewById(R.id.collage_view);
        // Returns once the screen is either closing (the undecodable case) or showing the view
        // fully faded in.
        waitFor(() -> collage.isFinishing() || view.getAlpha() == 1);
    }

    private void tap(int id) {
        collage.findViewById(id).performClick();
        // Gives panel and bar animations 400 ms of looper time to finish before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * All three events have time 0 and only one move; when the start and end points are equal this
     * acts as a plain tap.
     */
    private static void drag(View v, float x, float y, float toX, float toY) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private void touchCell(int i) {
        drag(view, cell(i).centerX(), cell(i).centerY(), cell(i).centerX(), cell(i).centerY());
    }

    /**
     * Cell rectangles come from the view's current template, in view pixels, so they follow
     * template, frame and ratio changes.
     */
    private RectF cell(int i) {
        return view.getCollageRes().getRect(i);
    }

    private Bitmap shot() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scale s maps view coordinates onto bitmap b: it is 1 for shot(), and for a 1080-wide saved
     * file shown in a 540-wide view it is 2, so the cell point (100, 40) is read at pixel (200,
     * 80). fx and fy are fractions of the cell's width and height.
     */
    private int at(Bitmap b, int i, float fx, float fy) {
        float s = (float) b.getWidth() / view.getWidth();
        return b.getPixel((int) ((cell(i).left + cell(i).width() * fx) * s), (int) ((cell(i).top + cell(i).height() * fy) * s));
    }

    private int shown(int i) {
        return at(shot(), i, 0.5f, 0.5f);
    }

    /**
     * Reads the cell with a 4-pixel margin trimmed from each side, so frame edges and gaps never
     * enter the comparison; for example, a 270x270 cell yields 262x262 pixels.
     */
    private int[] pixels(int i) {
        RectF r = cell(i);
        int w = (int) r.width() - 8, h = (int) r.height() - 8;
        int[] px = new int[w * h];
        shot().getPixels(px, 0, w, (int) r.left + 4, (int) r.top + 4, w, h);
        return px;
    }

    /**
     * The bottom container can hold several panels at once; the open one is the child that is
     * visible at full alpha. Returns null when no panel is open, which is what confirm waits for.
     */
    private View panel() {
        ViewGroup container = collage.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && v.getAlpha() == 1) return v;
        }
        return null;
    }

    private View item(int listId, int i) {
        return ((ViewGroup) panel().findViewById(listId)).getChildAt(i);
    }

    /**
     * Waits for the first item's icon to load its preview bitmap, then returns that bitmap's
     * centre pixel; the tests compare it with the selected cell's colour.
     */
    private int thumb() throws Exception {
        ImageView icon = item(R.id.func_list, 0).findViewById(R.id.icon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap thumb = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
    }

    private void confirm() throws Exception {
        panel().findViewById(R.id.btn_func_confirm).performClick();
        // Confirming is finished only when the panel has closed and the loading overlay is gone,
        // since the edit is applied asynchronously.
        waitFor(() -> panel() == null && collage.findViewById(R.id.view_loading).getVisibility() == View.GONE);
    }

    /**
     * Midway between cell 0's bottom and cell 2's top, which lies in the horizontal gap when the
     * two top cells sit above a wide bottom cell, as in the first template.
     */
    private int gapY() {
        return (int) ((cell(0).bottom + cell(2).top) / 2);
    }

    @Test
    public void threePhotosFillFirstTemplateAndSaveWithEditsToDcim() throws Exception {
        open(true);
        assertEquals(view.getWidth(), view.getHeight());
        assertEquals(cell(0).top, cell(1).top, 0);
        assertTrue(cell(2).width() > cell(0).width() * 2);
        // The test compares sets because it does not require any particular photo in any
        // particular cell.
        assertEquals(Set.of(Color.RED, Color.GREEN, Color.BLUE), Set.of(shown(0), shown(1), shown(2)));
        tap(R.id.btn_background);
        item(R.id.bg_list, 0).performClick();
        // The expected background is the first pixel of the asset behind the first background
        // item.
        int tile = BitmapFactory.decodeStream(collage.getAssets().open("background/1.png")).getPixel(0, 0);
        assertEquals(tile, shot().getPixel(view.getWidth() / 2, gapY()));
        // Back closes the background panel, so the next touch reaches the collage view.
        collage.onBackPressed();
        touchCell(0);
        // After a horizontal flip the black block sits in the top-right corner of cell 0; the
        // saved file is checked for this at (0.95, 0.05).
        tap(R.id.btn_single_flip_h);
        // A tap near the view's corner, away from any cell centre, dismisses the single-photo bar
        // before saving.
        drag(view, 1, 1, 1, 1);
        tap(R.id.btn_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        // list() returns null until the folder exists; the test waits for exactly one saved file
        // and the toast.
        waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.shownToastCount() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        for (int i = 0; i < 3; i++) assertEquals(shown(i), at(saved, i, 0.5f, 0.5f));
        assertEquals(Color.BLACK, at(saved, 0, 0.95f, 0.05f));
        // The saved file is 1080 wide, so the view's centre column maps to 540 and the gap row is
        // scaled by 1080 / view width; for example, row 270 in a 540-wide view becomes row 540.
        assertEquals(tile, saved.getPixel(540, gapY() * 1080 / view.getWidth()));
    }

    @Test
    public void templatePickRelaysAndFrameSlidersChangeGaps() throws Exception {
        open(true);
        tap(R.id.btn_template);
        RecyclerView list = collage.findViewById(R.id.list_template);
        // Three photos get four templates, the same count the template count test expects for n =
        // 3.
        assertEquals(4, list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() == 4);
        // The click goes to the item's touch mask, the child that takes clicks for a template
        // item.
        list.getChildAt(1).findViewById(R.id.touch_mask_view).performClick();
        // The second template stacks cells 0 and 1 in one column beside a taller cell 2.
        assertEquals(cell(0).left, cell(1).left, 0);
        assertTrue(cell(2).height() > cell(0).height() * 2);
        confirm();
        tap(R.id.btn_adjust);
        ((SeekBar) collage.findViewById(R.id.seekbar_change_inner_frame)).setProgress(100);
        ((SeekBar) collage.findViewById(R.id.seekbar_change_outer_frame)).setProgress(0);
        // Expects inner frame 100 and outer frame 0 to give a gap of 60 units on a 600-unit
        // reference, scaled to the view's width: 54 pixels in a 540-wide view. With outer frame 0,
        // cell 0 starts at the left edge.
        assertEquals(60 * view.getWidth() / 600f, cell(1).top - cell(0).bottom, 0.01f);
        assertEquals(0, cell(0).left, 0);
    }

    @Test
    public void ratioSixteenByNineReshapesCollage() throws Exception {
        open(true);
        tap(R.id.btn_scale);
        RecyclerView list = panel().findViewById(R.id.func_list);
        // Position 7 may be off screen; scrolling and idling the looper bind its view holder
        // before the click.
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        // A 16:9 ratio should make the height width * 9 / 16, rounded (a width of 1080 gives
        // 607.5, so 608), and stretch cell 2 to within 4 pixels of the new bottom.
        waitFor(() -> view.getHeight() == Math.round(view.getWidth() * 9 / 16f) && cell(2).bottom > view.getHeight() - 4);
    }

    @Test
    public void singleBarEditsCropsAndSwapsTappedPhotoOnlyAndTapOutsideCloses() throws Exception {
        open(true);
        int[] start = pixels(0), second = pixels(1), third = pixels(2);
        int first = shown(0);
        touchCell(0);
        // The single-photo edit bar is the first child of its container once a cell has been
        // touched.
        View bar = ((ViewGroup) collage.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        int[] last = start;
        for (int id : new int[]{R.id.btn_single_flip_h, R.id.btn_single_flip_v, R.id.btn_single_rotate_left, R.id.btn_single_rotate_right,
                R.id.btn_single_zoom_in, R.id.btn_single_zoom_out, R.id.btn_single_layer_up}) {
            tap(id);
            // Java evaluates the first argument before the assignment, so the old pixels are
            // compared with the new ones and last then holds the new ones for the next button.
            // Each button must change cell 0 and leave cells 1 and 2 untouched.
            assertFalse(java.util.Arrays.equals(last, last = pixels(0)));
            assertArrayEquals(second, pixels(1));
            assertArrayEquals(third, pixels(2));
        }
        tap(R.id.btn_single_reset);
        assertArrayEquals(start, pixels(0));
        // After a reset, a quarter of the way across the top of cell 0 shows the photo's fill
        // colour, not the black block.
        assertEquals(first, at(shot(), 0, 0.25f, 0.05f));
        tap(R.id.btn_single_crop);
        ViewGroup root = collage.findViewById(R.id.root);
        // The crop bar is added as the root's last child.
        CropBarView crop = (CropBarView) root.getChildAt(root.getChildCount() - 1);
        View image = crop.findViewById(R.id.crop_image);
        // Mapping the 200x150 photo bounds through the image matrix gives where the photo is drawn
        // inside the crop view.
        RectF photo = new RectF(0, 0, 200, 150);
        ((ImageView) image).getImageMatrix().mapRect(photo);
        // Child 1 of the image's parent receives the drag, which pulls the crop from the photo's
        // right edge to its centre. That keeps the left half, 100 pixels wide, where the 50-pixel
        // block spans half the width, so a quarter of the way across turns black.
        drag(((ViewGroup) image.getParent()).getChildAt(1), photo.right, photo.centerY(), photo.centerX(), photo.centerY());
        tap(R.id.btn_crop_ok);
        assertEquals(-1, root.indexOfChild(crop));
        assertEquals(Color.BLACK, at(shot(), 0, 0.25f, 0.05f));
        assertArrayEquals(second, pixels(1));
        assertArrayEquals(third, pixels(2));
        int other = shown(1);
        // Swap takes effect on the next cell touched: cells 0 and 1 exchange photos.
        tap(R.id.btn_single_swap);
        touchCell(1);
        assertEquals(other, shown(0));
        assertEquals(first, shown(1));
        drag(view, 1, 1, 1, 1);
        // The bar hides with an animation, so the test waits for it instead of checking at once.
        waitFor(() -> bar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void filterAndGlitchPanelsBindToTappedPhotoAndConfirmAppliesToItAlone() throws Exception {
        open(true);
        CollageImageDrawer[] drawers = new CollageImageDrawer[3];
        // The last cell touched is cell 2, so the filter panel opened next belongs to it, and its
        // preview matches cell 2's colour.
        for (int i = 0; i < 3; i++) {
            touchCell(i);
            drawers[i] = view.getCurSelectedCollageImageDrawer();
        }
        tap(R.id.btn_single_filter);
        assertEquals(shown(2), thumb());
        item(R.id.func_list, 1).performClick();
        confirm();
        touchCell(0);
        tap(R.id.btn_single_glitch);
        assertEquals(shown(0), thumb());
        item(R.id.func_list, 0).performClick();
        confirm();
        assertEquals("Warm", drawers[2].getFilterRes().getTitle());
        assertEquals("Shift", drawers[0].getGlitchRes().getTitle());
        // The drawers that were not edited must keep no filter and no glitch.
        for (Object res : new Object[]{drawers[0].getFilterRes(), drawers[1].getFilterRes(), drawers[1].getGlitchRes(), drawers[2].getGlitchRes()}) assertNull(res);
    }

    @Test
    public void stickerTextBlurDrawingAndFrameShowThenBackLeaves() throws Exception {
        open(true);
        tap(R.id.btn_sticker);
        item(R.id.func_list, 0).performClick();
        collage.onBackPressed();
        tap(R.id.btn_text);
        ((EditText) collage.findViewById(R.id.text_edit)).setText("Hi");
        tap(R.id.btn_text_done);
        // One sticker from the sticker list plus the text "Hi" give two stickers.
        assertEquals(2, view.getStickerView().getStickers().size());
        int w = view.getWidth();
        // The view is square, so (w - 2, w - 2) is its bottom-right corner; before blur the test
        // expects white there.
        assertEquals(Color.WHITE, shot().getPixel(w - 2, w - 2));
        tap(R.id.btn_blur);
        waitFor(() -> item(R.id.bg_list, 0) != null);
        item(R.id.bg_list, 0).performClick();
        // After the first blur item, the corner shows the same colour as cell 0's centre.
        assertEquals(shown(0), shot().getPixel(w - 2, w - 2));
        collage.onBackPressed();
        tap(R.id.btn_draw);
        View swatch = item(R.id.swatch_list, 2);
        swatch.performClick();
        // The stroke runs along the gap row from x = 5 to 60, so x = 30 lies on it and must take
        // the chosen swatch's colour.
        drag(view, 5, gapY(), 60, gapY());
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), shot().getPixel(30, gapY()));
        collage.onBackPressed();
        tap(R.id.btn_frame);
        item(R.id.func_list, 1).performClick();
        confirm();
        // Near the top edge, the view must show the first pixel of the chosen frame's top bitmap.
        assertEquals(FramePresets.getFrames().get(1).loadTopBitmap(collage).getPixel(0, 0), shot().getPixel(w / 2, 3));
        tap(R.id.btn_back);
        assertTrue(collage.isFinishing());
    }

    @Test
    public void undecodablePhotosShowTipAndClose() throws Exception {
        open(false);
        assertTrue(collage.isFinishing());
        assertEquals(collage.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesTileTheCollageForEachCount() {
        // For n = 1 to 12 photos, each template laid out at 600x600 must keep every cell inside
        // the square and overlap none of the others. RectF.intersects counts only a positive
        // overlap, so shared edges pass. With those two rules, a total area of 360000 (within 1)
        // means the cells cover the square with no holes.
        for (int n = 1; n <= 12; n++) {
            List<CollageRes> templates = CollageRes.createTemplates(n);
            // Expected counts: one template for one photo, two for two, three for four or nine,
            // and four for every other count.
            assertEquals(n == 1 ? 1 : n == 2 ? 2 : n == 4 || n == 9 ? 3 : 4, templates.size());
            for (CollageRes res : templates) {
                res.updateSize(600, 600);
                float area = 0;
                for (int i = 0; i < n; i++) {
                    RectF r = res.getRect(i);
                    area += r.width() * r.height();
                    assertTrue(new RectF(0, 0, 600, 600).contains(r));
                    for (int j = 0; j < i; j++) assertFalse(RectF.intersects(r, res.getRect(j)));
                }
                assertEquals(600 * 600, area, 1);
            }
        }
    }

    @Test
    public void framesShrinkCellsByShorterSideShare() {
        CollageRes res = CollageRes.createTemplates(2).get(0);
        // The shorter side is 300, so both frame values are scaled by 300 / 600 = 0.5. The first
        // value, 60, gives a 30-pixel gap between the cells (285 to 315); the second, 30, gives a
        // 15-pixel margin at each edge.
        res.updateSize(600, 300);
        res.setFrames(60, 30);
        assertEquals(new RectF(15, 15, 285, 285), res.getRect(0));
        assertEquals(new RectF(315, 15, 585, 285), res.getRect(1));
    }
}
