/*
 * Robolectric tests of the cut-out effect screen. Each test writes one photo into a temporary
 * folder that setUp exposes through photos.dir and the stub media provider. The screen is reached
 * through the main screen and the picker, or opened directly with an ACTION_VIEW intent. The tests
 * check the person mask, the background effects (by the colour of the result bitmap's pixels),
 * saving to DCIM, manual erasing in the cut-out bar, the no-body dialog and undecodable input. The
 * last test exercises SegmentationResult and the cut-out bitmap directly.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.segmentation.SegmentationMask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.main.MainActivity;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.CutOutBarView;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.PACutOutTouchView;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.SegmentationResult;
import galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity.PhotoPickerActivity;
import photoeditor.effect.backgroundchanger.backgrounderaser.libeffect.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    /**
     * Background colours the effects are expected to produce: SUNSET in the corner right after
     * opening, OCEAN after effect tile 3.
     */
    private static final int SUNSET = Color.rgb(255, 140, 0);
    private static final int OCEAN = Color.rgb(0, 105, 200);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Its path is set in setUp; the content is written later by writePhoto or by the undecodable
     * test.
     */
    private File photo;

    private final String photosDir = System.getProperty("photos.dir");

    @After
    public void restorePhotosDir() {
        System.setProperty("photos.dir", photosDir);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("photos.dir", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        photo = new File(folder.newFolder("Test"), "photo.png");
    }

    /**
     * Writes a 200x200 white photo, with a red disc of radius 60 centred at (100, 100) when disc
     * is true. The screen is expected to find a person mask with the disc and none without it.
     */
    private void writePhoto(boolean disc) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        if (disc) canvas.drawCircle(100, 100, 60, paint);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Same polling as elsewhere: up to 2000 passes of 50 ms looper time and 5 ms real sleep, then
     * a final assertion.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the picker's photos and taps the first one. */
    private static Intent pick(Activity picker) throws Exception {
        // The picker loads its photos asynchronously, so the click waits until at least one row is
        // bound.
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    private static PAAbsEffectActivity open(Uri uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PAAbsEffectActivity activity = Robolectric.buildActivity(PAAbsEffectActivity.class, intent).setup().get();
        // Returns once the activity is either finishing (bad input) or showing the effect view.
        waitFor(() -> activity.isFinishing() || activity.effectView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void clickEffect(PAAbsEffectActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.effect_list);
        list.scrollToPosition(position);
        // An off-screen position has no view holder until layout runs, so the test waits for one
        // before clicking.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static CutOutBarView topBar(PAAbsEffectActivity activity) {
        ViewGroup root = activity.findViewById(R.id.root_view);
        // The bar is added on top of the root while open and removed when closed, so a null result
        // means the bar is closed.
        View top = root.getChildAt(root.getChildCount() - 1);
        return top instanceof CutOutBarView ? (CutOutBarView) top : null;
    }

    /**
     * Counts fully opaque pixels; with a transparent background, this measures how much of the
     * cut-out remains.
     */
    private static int opaqueCount(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) count++;
            }
        }
        return count;
    }

    @Test
    public void launcherCutsOutDiscOverEffectsAndSaves() throws Exception {
        writePhoto(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = main.findViewById(R.id.main_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // The button is matched by its label "Cut-out".
            if ("Cut-out".equals(((TextView) buttons.getChildAt(i)).getText().toString())) buttons.getChildAt(i).performClick();
        }
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        Intent intent = pick(Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get());
        assertEquals(PAAbsEffectActivity.class.getName(), intent.getComponent().getClassName());

        // Only create runs first, so the mask view can be captured before the later lifecycle
        // steps start its animation.
        ActivityController<PAAbsEffectActivity> controller = Robolectric.buildActivity(PAAbsEffectActivity.class, intent).create();
        PAAbsEffectActivity activity = controller.get();
        ImageView maskView = activity.findViewById(R.id.cutout_anim_maskview);
        controller.start().resume().visible();
        waitFor(() -> activity.effectView.getVisibility() == View.VISIBLE);
        assertTrue(activity.hasPersonMask);
        assertSame(activity.maskBitmap, ((BitmapDrawable) maskView.getDrawable()).getBitmap());
        // After loading, the mask view's container has been detached from the layout.
        assertNull(((View) maskView.getParent()).getParent());
        Bitmap result = activity.effectView.getResultBitmap();
        assertEquals(Color.RED, result.getPixel(100, 100));
        // The disc's centre stays red, and the corner shows the effect applied on opening.
        assertEquals(SUNSET, result.getPixel(5, 5));

        clickEffect(activity, 3);
        assertEquals(OCEAN, activity.effectView.getResultBitmap().getPixel(5, 5));
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        File[] files = dcim.listFiles();
        // The toast names the saved file's full path.
        assertEquals("Saved to " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(Color.RED, saved.getPixel(100, 100));
        assertEquals(OCEAN, saved.getPixel(5, 5));

        clickEffect(activity, 1);
        // Tile 1 leaves the background transparent, while the disc is kept.
        assertEquals(Color.TRANSPARENT, activity.effectView.getResultBitmap().getPixel(5, 5));
        assertEquals(Color.RED, activity.effectView.getResultBitmap().getPixel(100, 100));
    }

    @Test
    public void firstTilePicksPhotoAsBackground() throws Exception {
        writePhoto(true);
        PAAbsEffectActivity activity = open(Uri.fromFile(photo));
        clickEffect(activity, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Tile 0 opens a picker to choose a background photo instead of applying an effect.
        assertEquals(PAEffectBgPhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PAEffectBgPhotoPickerActivity.class, intent).setup().get();
        pick(picker);
        assertTrue(picker.isFinishing());
        // The white test photo becomes the background, so the corner turns white.
        waitFor(() -> activity.effectView.getResultBitmap().getPixel(5, 5) == Color.WHITE);
    }

    /** Opens the cut-out bar, strokes across the photo's centre and closes the bar with the button. */
    private static void eraseCentre(PAAbsEffectActivity activity, int buttonId) throws Exception {
        activity.findViewById(R.id.btn_cutout).performClick();
        CutOutBarView bar = topBar(activity);
        View touch = bar.findViewById(R.id.cutout_touch_view);
        waitFor(() -> touch.getWidth() > 0);
        // A 40-pixel horizontal stroke through the centre of the touch view, sent as a down and
        // one move, with no up.
        float cx = touch.getWidth() / 2f, cy = touch.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx + 20, cy, 0));
        bar.findViewById(buttonId).performClick();
        waitFor(() -> topBar(activity) == null);
    }

    @Test
    public void erasingShrinksCutOutAndCancelKeepsIt() throws Exception {
        writePhoto(true);
        PAAbsEffectActivity activity = open(Uri.fromFile(photo));
        // Effect tile 1 gives a transparent background, so opaqueCount measures only the cut-out.
        clickEffect(activity, 1);
        int before = opaqueCount(activity.effectView.getResultBitmap());

        eraseCentre(activity, R.id.btn_cutout_cancel);
        // Cancel discards the stroke and leaves the cut-out as it was.
        assertEquals(before, opaqueCount(activity.effectView.getResultBitmap()));
        eraseCentre(activity, R.id.btn_cutout_done);
        Bitmap result = activity.effectView.getResultBitmap();
        assertEquals(Color.TRANSPARENT, result.getPixel(100, 100));
        // A point 45 pixels above the centre, still inside the radius-60 disc, stays red, so the
        // erase stayed local to the stroke.
        assertEquals(Color.RED, result.getPixel(100, 55));
        assertTrue(opaqueCount(result) < before);
    }

    @Test
    public void flatPhotoShowsNoBodyDialogThenBar() throws Exception {
        writePhoto(false);
        PAAbsEffectActivity activity = open(Uri.fromFile(photo));
        assertFalse(activity.hasPersonMask);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the no-body dialog leaves the cut-out bar open for manual work.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, topBar(activity).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void undecodablePhotoShowsTipAndCloses() throws Exception {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not a photo".getBytes());
        }
        PAAbsEffectActivity activity = open(Uri.fromFile(photo));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maskRules() {
        // A 10x10 float mask: allocateDirect zero-fills the buffer, so only the first value, 0.9,
        // is non-zero.
        ByteBuffer buffer = ByteBuffer.allocateDirect(100 * 4).order(ByteOrder.nativeOrder());
        buffer.putFloat(0.9f);
        SegmentationResult one = new SegmentationResult(new SegmentationMask(buffer, 10, 10));
        one.process();
        assertTrue(one.hasBody());
        // The absolute put changes only the first value to 0.4, and the same single pixel then
        // yields no body.
        buffer.putFloat(0, 0.4f);
        SegmentationResult none = new SegmentationResult(new SegmentationMask(buffer, 10, 10));
        none.process();
        assertFalse(none.hasBody());

        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // Using the first mask, pixel (0, 0), where the mask was 0.9, keeps the source red; its
        // neighbour, where the mask was 0, becomes transparent.
        Bitmap cutOut = PACutOutTouchView.createCutOutBitmap(source, one.getMaskBitmap());
        assertEquals(Color.RED, cutOut.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, cutOut.getPixel(1, 0));
        assertNotEquals(0, Color.alpha(one.getMaskBitmap().getPixel(0, 0)));
    }
}
