package galmelio.effect.backgroundchanger.photoeditor.libsquare.core;

import static org.junit.Assert.assertEquals;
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
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.main.MainActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import photoeditor.effect.backgroundchanger.backgrounderaser.libsquare.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private static final int[] QUARTERS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity square;
    private PASquareView view;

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
            canvas.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, paint);
        }
        return bitmap;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tapText(Activity activity, int id, String text) {
        ViewGroup group = activity.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(((TextView) group.getChildAt(i)).getText().toString())) group.getChildAt(i).performClick();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** From the launcher's Square button through the picker into the editor. */
    private void open(boolean decodable) throws Exception {
        File file = new File(folder.newFolder("Test"), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (decodable) photo().compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[]{1, 2, 3});
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, R.id.main_buttons, "Square");
        Activity picker = start(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        square = start(shadowOf(picker).getNextStartedActivity());
        view = square.findViewById(R.id.view_square);
        waitFor(() -> square.isFinishing() || square.findViewById(R.id.view_loading).getVisibility() == View.GONE);
    }

    private void tap(int id) {
        square.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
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
        return result.getPixel(result.getWidth() * (1 + i % 2 * 2) / 4, result.getHeight() * (5 + i / 2 * 6) / 16);
    }

    @Test
    public void launcherOpensPhotoInSquareAndOriginalToggles() throws Exception {
        open(true);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(view.getWidth(), view.getHeight());
        assertEquals(Color.RED, quarter(view.getResultBitmap(), 0));
        tap(R.id.btn_original);
        assertTrue(view.isFitMode());
        assertEquals(4f / 3, (float) view.getWidth() / view.getHeight(), 0.02f);
        assertEquals("Original mode", ShadowToast.getTextOfLatestToast());
        assertEquals("Fit", ((TextView) square.findViewById(R.id.txt_original)).getText().toString());
        tap(R.id.btn_edit);
        tap(R.id.btn_zoom_in);
        assertEquals("Original mode not supported.", ShadowToast.getTextOfLatestToast());
        square.onBackPressed();
        tap(R.id.btn_original);
        assertEquals(view.getWidth(), view.getHeight());
    }

    @Test
    public void filterPreviewGoesOnBackAndStaysOnConfirm() throws Exception {
        open(true);
        tap(R.id.btn_filter);
        RecyclerView list = panel().findViewById(R.id.func_list);
        list.getChildAt(1).performClick();
        assertEquals("Warm", view.filter.getTitle());
        square.onBackPressed();
        assertNull(view.filter);
        tap(R.id.btn_filter);
        list.getChildAt(1).performClick();
        panel().findViewById(R.id.btn_func_confirm).performClick();
        assertEquals("Warm", view.filter.getTitle());
        assertNull(panel());
    }

    @Test
    public void mirrorFlipAndBorderShowInSavedPng() throws Exception {
        open(true);
        tap(R.id.btn_border);
        View swatch = ((ViewGroup) panel().findViewById(R.id.swatch_list)).getChildAt(2);
        int border = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        ((SeekBar) panel().findViewById(R.id.seek_size)).setProgress(10);
        square.onBackPressed();
        tap(R.id.btn_edit);
        tap(R.id.btn_mirror);
        assertEquals(Color.BLUE, quarter(view.getResultBitmap(), 0));
        tap(R.id.btn_flip);
        square.onBackPressed();
        tap(R.id.btn_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.shownToastCount() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertEquals(1080, saved.getWidth());
        for (int i = 0; i < 4; i++) assertEquals(QUARTERS[3 - i], quarter(saved, i));
        assertEquals(border, saved.getPixel(10, saved.getHeight() / 2));
    }

    @Test
    public void undecodablePhotoShowsTipAndCloses() throws Exception {
        open(false);
        assertTrue(square.isFinishing());
        assertEquals(square.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    private static PASquareView measured(float scale, Bitmap src, int w, int h) {
        PASquareView view = new PASquareView(RuntimeEnvironment.getApplication(), null);
        view.setSrc(src);
        view.setScale(scale);
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Test
    public void scaleSetsFrameWithinRoomGiven() {
        float[][] cases = {{1, 200, 200}, {0.8f, 160, 200}, {-1, 267, 200}, {0, 300, 200}, {16f / 9, 300, 169}};
        for (float[] c : cases) {
            PASquareView view = measured(c[0], photo(), 300, 200);
            assertEquals(c[1], view.getWidth(), 0);
            assertEquals(c[2], view.getHeight(), 0);
        }
    }

    @Test
    public void resultStacksBackgroundPhotoFrameAndSticker() {
        PASquareView view = measured(1, photo(), 200, 200);
        TiledImageResource tile = new TiledImageResource();
        tile.setBitmap(Bitmap.createBitmap(new int[]{Color.GRAY}, 1, 1, Bitmap.Config.ARGB_8888));
        view.setBgRes(tile);
        FramePresets.loadFrames();
        LayeredImageResource frame = FramePresets.getFrames().get(1);
        view.getFrameView().applyFrame(frame, true);
        Bitmap sticker = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        view.addSticker(sticker);
        Bitmap result = view.getResultBitmap();
        assertEquals(1080, result.getWidth());
        assertEquals(frame.loadTopBitmap(RuntimeEnvironment.getApplication()).getPixel(0, 0), result.getPixel(540, 20));
        assertEquals(Color.GRAY, result.getPixel(540, 100));
        assertEquals(Color.RED, quarter(result, 0));
        assertEquals(Color.MAGENTA, result.getPixel(540, 540));
    }
}
