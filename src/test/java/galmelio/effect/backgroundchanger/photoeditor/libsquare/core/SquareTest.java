/*
 * Drives the Square editor end to end under Robolectric with one 400 by 300 photo split into four
 * coloured quarters, checking what each tool does to the rendered and saved bitmap. open writes
 * that photo, or three undecodable bytes, into the temporary folder that setUp placed in
 * photos.dir. It then clicks Square on the launcher, picks the first photo and keeps the editor
 * and its view in shared fields. idle advances the paused main looper after each step, and waitFor
 * polls for slower work.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.main.MainActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import photoeditor.effect.backgroundchanger.backgrounderaser.libsquare.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    /**
     * Quarter colours in drawing order: index i fills column i % 2 and row i / 2, so 0 is
     * top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
     */
    private static final int[] QUARTERS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity square;
    private PASquareView view;

    /**
     * Read before setUp overwrites the property, so restorePhotosDir can put the earlier value
     * back after each test.
     */
    private final String photosDir = System.getProperty("photos.dir");

    @After
    public void restorePhotosDir() {
        System.setProperty("photos.dir", photosDir);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("photos.dir", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    /** A 400x300 photo: red, blue over green, yellow. */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUARTERS[i]);
            // For i = 3, the rectangle spans 200 to 400 horizontally and 150 to 300 vertically,
            // the bottom-right quarter.
            canvas.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, paint);
        }
        return bitmap;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 2000 rounds of 50 ms looper time plus 5 ms real sleep, so background threads can
        // progress; the test fails if the condition still does not hold at the end.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tapText(Activity activity, int id, String text) {
        ViewGroup group = activity.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Casts every child of the group to TextView and clicks each one whose text matches
            // exactly; the caller then reads the started activity from the clicked screen's
            // shadow.
            if (text.equals(((TextView) group.getChildAt(i)).getText().toString())) group.getChildAt(i).performClick();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** From the launcher's Square button through the picker into the editor. */
    private void open(boolean decodable) throws Exception {
        // open creates a folder named Test, so it can run only once per test.
        File file = new File(folder.newFolder("Test"), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (decodable) photo().compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[]{1, 2, 3});
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, R.id.main_buttons, "Square");
        Activity picker = start(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        // The picker fills its list asynchronously; one click on the first row starts the editor.
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        square = start(shadowOf(picker).getNextStartedActivity());
        view = square.findViewById(R.id.view_square);
        // The wait ends when the editor is finishing, as for an undecodable file, or when its
        // loading view is gone and the view holds the photo.
        waitFor(() -> square.isFinishing() || square.findViewById(R.id.view_loading).getVisibility() == View.GONE);
    }

    private static void idle() {
        // Advances only the looper clock, without sleeping; steps that depend on background
        // threads use waitFor instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void tap(int id) {
        square.findViewById(id).performClick();
        idle();
    }

    private void back() {
        square.onBackPressed();
        idle();
    }

    private void pick(int listId, int position) {
        RecyclerView list = panel().findViewById(listId);
        // Scrolls first so the row at that position is laid out; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and the click would then throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void confirm() {
        panel().findViewById(R.id.btn_func_confirm).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private View cropView() {
        // The crop screen is added as the last child of the root, so while cropping the last child
        // is the crop view.
        ViewGroup root = square.findViewById(R.id.root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** The band above the photo shows its blurred copy: red and blue run into each other. */
    private static void assertBlurred(Bitmap result) {
        // Reads y 5, in the band above the photo, at 11/20 of the width, just right of the centre
        // where the red and blue top quarters meet. A blurred copy mixes both, so the red and blue
        // channels each exceed 20, which neither pure colour would.
        int px = result.getPixel(result.getWidth() * 11 / 20, 5);
        assertTrue(Color.red(px) > 20 && Color.blue(px) > 20);
    }

    private View panel() {
        ViewGroup container = square.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE && container.getChildAt(i).getAlpha() == 1) return container.getChildAt(i);
        }
        return null;
    }

    /** The colour of the result at the centre of a quarter of the photo in the square frame. */
    private static int quarter(Bitmap result, int i) {
        // A 4:3 photo fitted to the square's width fills its height from 1/8 to 7/8, so quarter
        // centres sit at 5/16 and 11/16 of the height and at 1/4 and 3/4 of the width. Example: in
        // a 1080 result, i = 3 reads pixel 810, 742.
        return result.getPixel(result.getWidth() * (1 + i % 2 * 2) / 4, result.getHeight() * (5 + i / 2 * 6) / 16);
    }

    @Test
    public void launcherOpensPhotoOnBlurredCopyAndOriginalToggles() throws Exception {
        open(true);
        // In the default square mode, the view is square, the top-left quarter shows red, and the
        // band above the photo shows the blurred copy.
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(view.getWidth(), view.getHeight());
        Bitmap result = view.getResultBitmap();
        assertEquals(Color.RED, quarter(result, 0));
        assertBlurred(result);
        tap(R.id.btn_original);
        // Original mode resizes the view to the photo's 4:3 ratio, announces this with a toast,
        // and relabels the button Fit.
        assertTrue(view.isFitMode());
        assertEquals(4f / 3, (float) view.getWidth() / view.getHeight(), 0.02f);
        assertEquals("Original mode", ShadowToast.getTextOfLatestToast());
        assertEquals("Fit", ((TextView) square.findViewById(R.id.txt_original)).getText().toString());
        tap(R.id.btn_edit);
        for (int id : new int[]{R.id.btn_center_inside, R.id.btn_full, R.id.btn_zoom_out, R.id.btn_zoom_in}) {
            // Resetting before each tap ensures the latest toast comes from that button; each of
            // these buttons is refused in original mode.
            ShadowToast.reset();
            tap(id);
            assertEquals("Original mode not supported.", ShadowToast.getTextOfLatestToast());
        }
        back();
        // Tapping the button again returns the canvas to a square.
        tap(R.id.btn_original);
        assertEquals(view.getWidth(), view.getHeight());
    }

    @Test
    public void eachToolOpensItsPanelBackClosesItThenLeaves() throws Exception {
        open(true);
        for (int id : new int[]{R.id.btn_scale, R.id.btn_adjust, R.id.btn_background, R.id.btn_sticker, R.id.btn_filter,
                R.id.btn_glitch, R.id.btn_edit, R.id.btn_blur, R.id.btn_draw, R.id.btn_frame, R.id.btn_border}) {
            // Each listed tool opens a panel and marks its button selected; back closes the panel
            // again.
            tap(id);
            assertNotNull(panel());
            assertTrue(square.findViewById(id).isSelected());
            back();
            assertNull(panel());
        }
        // Crop instead puts a CropBarView on top of the root without selecting its button. Back
        // removes it, and only the following back finishes the editor.
        tap(R.id.btn_crop);
        assertTrue(cropView() instanceof CropBarView);
        assertFalse(square.findViewById(R.id.btn_crop).isSelected());
        back();
        assertFalse(cropView() instanceof CropBarView);
        assertFalse(square.isFinishing());
        back();
        assertTrue(square.isFinishing());
    }

    @Test
    public void ratioShapesCanvasAndBrightnessReachesItsFilterGroup() throws Exception {
        open(true);
        tap(R.id.btn_scale);
        // Ratio item 8 is expected to give a 4:5 canvas.
        pick(R.id.func_list, 8);
        assertEquals(4f / 5, (float) view.getWidth() / view.getHeight(), 0.01f);
        back();
        tap(R.id.btn_adjust);
        SeekBar bar = panel().findViewById(R.id.double_seekbar_adjust_progress);
        // Targets 80% of the way along the seek bar's track, measured inside its left and right
        // padding; the touch must leave a brightness filter first in the view's adjust group.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.8f;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        assertTrue(view.adjustGroup.getFilters().get(0) instanceof GPUImageBrightnessFilter);
    }

    @Test
    public void tileReplacesBlurZoomGrowsPhotoAndBlurPicksBlurredTile() throws Exception {
        open(true);
        tap(R.id.btn_background);
        pick(R.id.bg_list, 0);
        Bitmap result = view.getResultBitmap();
        // Tile item 0 replaces the blurred background. The band above the photo, sampled at y 5
        // and at 1/10 of the height (above the photo's top at 1/8), shows one tile colour at all
        // three points.
        int tile = result.getPixel(result.getWidth() / 2, 5);
        assertEquals(tile, result.getPixel(result.getWidth() / 5, 5));
        assertEquals(tile, result.getPixel(result.getWidth() / 4, result.getHeight() / 10));
        back();
        tap(R.id.btn_edit);
        // Zooming in grows the photo until its red top-left quarter covers the point at 1/4 width
        // and 1/10 height that showed the tile before.
        tap(R.id.btn_zoom_in);
        result = view.getResultBitmap();
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 4, result.getHeight() / 10));
        back();
        tap(R.id.btn_blur);
        RecyclerView tiles = panel().findViewById(R.id.bg_list);
        // The blur list has one entry for the single photo; picking it brings back the blurred
        // copy.
        waitFor(() -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).performClick();
        assertBlurred(view.getResultBitmap());
    }

    @Test
    public void stickerAndTextAppearOnCanvas() throws Exception {
        open(true);
        Bitmap before = view.getResultBitmap();
        tap(R.id.btn_sticker);
        pick(R.id.func_list, 0);
        Bitmap withSticker = view.getResultBitmap();
        // sameAs compares pixels, so the sticker must change at least one pixel.
        assertFalse(withSticker.sameAs(before));
        back();
        tap(R.id.btn_text);
        ((EditText) square.findViewById(R.id.text_edit)).setText("Hello");
        tap(R.id.btn_text_done);
        // The text sticker joins the image sticker, making two, and changes the rendering again.
        assertEquals(2, view.getStickerView().getStickers().size());
        assertFalse(view.getResultBitmap().sameAs(withSticker));
    }

    @Test
    public void filterAndGlitchPreviewGoOnBackAndStayOnConfirm() throws Exception {
        open(true);
        int[] tools = {R.id.btn_filter, R.id.btn_glitch};
        for (int i = 0; i < 2; i++) {
            // Pass 0 reads the view's current filter and pass 1 its glitch effect.
            Supplier<Object> shown = i == 0 ? () -> view.filter : () -> view.glitch;
            tap(tools[i]);
            pick(R.id.func_list, 1);
            Object previewed = shown.get();
            assertNotNull(previewed);
            // Back from the panel removes the previewed effect. Picking the same item again and
            // confirming keeps that same object and closes the panel.
            back();
            assertNull(shown.get());
            tap(tools[i]);
            pick(R.id.func_list, 1);
            confirm();
            assertSame(previewed, shown.get());
            assertNull(panel());
        }
    }

    @Test
    public void cropReturnsSmallerPhoto() throws Exception {
        open(true);
        tap(R.id.btn_crop);
        View crop = cropView();
        ImageView image = crop.findViewById(R.id.crop_image);
        // Maps the 400 by 300 photo's bounds through the crop image matrix to screen coordinates;
        // dragging the frame's right edge from its middle to the centre keeps the left half.
        RectF shown = new RectF(0, 0, 400, 300);
        image.getImageMatrix().mapRect(shown);
        View frame = ((ViewGroup) image.getParent()).getChildAt(1);
        touch(frame, MotionEvent.ACTION_DOWN, shown.right, shown.centerY());
        touch(frame, MotionEvent.ACTION_MOVE, shown.centerX(), shown.centerY());
        crop.findViewById(R.id.btn_crop_ok).performClick();
        idle();
        assertNull(crop.getParent());
        Bitmap result = view.getResultBitmap();
        // The cropped photo is now 200 by 300 and portrait, so it spans the middle of the square,
        // and the right-column sample points fall on its red top and green bottom.
        assertEquals(Color.RED, quarter(result, 1));
        assertEquals(Color.GREEN, quarter(result, 3));
    }

    @Test
    public void drawnStrokeStaysAndFrameIsDrawnAround() throws Exception {
        open(true);
        tap(R.id.btn_draw);
        // Draws a horizontal stroke across the right half at mid height, where the photo's blue
        // and yellow quarters meet. The red read later at 3/4 width there must come from the
        // stroke, showing that the stroke stays after the draw panel closes.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * 0.6f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * 0.9f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * 0.9f, view.getHeight() / 2f);
        back();
        tap(R.id.btn_frame);
        pick(R.id.func_list, 1);
        confirm();
        Bitmap result = view.getResultBitmap();
        assertEquals(Color.RED, result.getPixel(result.getWidth() * 3 / 4, result.getHeight() / 2));
        // Frame item 1 is confirmed; the top-left pixels of the frame's top and left images must
        // then appear 5 pixels in from the top and left edges of the result.
        LayeredImageResource frame = FramePresets.getFrames().get(1);
        assertEquals(frame.loadTopBitmap(square).getPixel(0, 0), result.getPixel(result.getWidth() / 2, 5));
        assertEquals(frame.loadLeftBitmap(square).getPixel(0, 0), result.getPixel(5, result.getHeight() / 2));
    }

    @Test
    public void mirrorFlipAndBorderShowInSavedPng() throws Exception {
        open(true);
        // The third swatch's background colour is what the saved border must show; progress 10
        // sets the border size.
        tap(R.id.btn_border);
        View swatch = ((ViewGroup) panel().findViewById(R.id.swatch_list)).getChildAt(2);
        int border = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        ((SeekBar) panel().findViewById(R.id.seek_size)).setProgress(10);
        back();
        tap(R.id.btn_edit);
        tap(R.id.btn_mirror);
        // Mirror swaps left and right, putting blue in the top-left quarter; flip then swaps top
        // and bottom.
        assertEquals(Color.BLUE, quarter(view.getResultBitmap(), 0));
        tap(R.id.btn_flip);
        back();
        tap(R.id.btn_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.shownToastCount() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertEquals(1080, saved.getWidth());
        // Mirror plus flip turns the photo a half turn, so quarter i of the saved 1080-wide file
        // holds colour 3 - i: yellow top-left and red bottom-right. Pixel 10 at mid height falls
        // in the border on the left edge.
        for (int i = 0; i < 4; i++) assertEquals(QUARTERS[3 - i], quarter(saved, i));
        assertEquals(border, saved.getPixel(10, saved.getHeight() / 2));
    }

    @Test
    public void undecodablePhotoShowsTipAndCloses() throws Exception {
        // An undecodable photo makes the editor finish and show the reselect tip.
        open(false);
        assertTrue(square.isFinishing());
        assertEquals(square.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }
}
