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
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.core.shared.lib.common.util.DensityUtils;
import app.main.MainActivity;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.data.FreestyleRes;
import photoeditor.photoart.effect.photoedit.libfreestyle.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FreestyleTest {
    private static final Set<Integer> COLORS = Set.of(Color.RED, Color.GREEN, Color.BLUE);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity editor;
    private PAFreestyleView view;
    private List<FreestyleDrawer> drawers;

    private final String photosDir = System.getProperty("photos.dir");

    @After
    public void restorePhotosDir() {
        System.setProperty("photos.dir", photosDir);
    }

    @Before
    public void setUp() {
        System.setProperty("photos.dir", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** From the launcher's Freestyle button through the picker into the editor with all photos. */
    private void open(Integer... colors) throws Exception {
        File dir = folder.newFolder("Test");
        for (int i = 0; i < colors.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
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
            if ("Freestyle".equals(((TextView) buttons.getChildAt(i)).getText().toString())) buttons.getChildAt(i).performClick();
        }
        Activity picker = start(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        waitFor(() -> photos.getChildCount() >= colors.length);
        for (int i = 0; i < colors.length; i++) photos.getChildAt(i).performClick();
        picker.findViewById(R.id.btn_start).performClick();
        editor = start(shadowOf(picker).getNextStartedActivity());
        view = editor.findViewById(R.id.freestyle_view);
        waitFor(() -> editor.isFinishing() || editor.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        drawers = view.drawers;
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float[] point) throws Exception {
        touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(MotionEvent.ACTION_UP, point[0], point[1]);
        idle();
    }

    private float[] center(FreestyleDrawer d) {
        return new float[]{d.x * view.getWidth(), d.y * view.getHeight()};
    }

    private void click(int id) throws Exception {
        editor.findViewById(id).performClick();
        idle();
    }

    private View panel() {
        ViewGroup container = editor.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE && container.getChildAt(i).getAlpha() == 1) return container.getChildAt(i);
        }
        return null;
    }

    private int singleBarVisibility() {
        return ((ViewGroup) editor.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0).getVisibility();
    }

    @Test
    public void launcherOpensThePhotosSpreadOverTheCanvas() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(3, drawers.size());
        Bitmap result = view.getResultBitmap();
        float f = (float) result.getWidth() / view.getWidth();
        Set<Integer> seen = new HashSet<>();
        for (FreestyleDrawer d : drawers) seen.add(result.getPixel((int) (center(d)[0] * f), (int) (center(d)[1] * f)));
        assertEquals(COLORS, seen);
    }

    @Test
    public void tapSelectsBarActsOnItAloneDragMovesEmptyTouchDeselects() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        FreestyleDrawer d = drawers.get(1);
        FreestyleDrawer other = drawers.get(0);
        float otherScale = other.scale;
        tap(center(d));
        assertSame(d, view.getCurSelectedFreestyleDrawer());
        assertEquals(View.VISIBLE, singleBarVisibility());
        float x = d.x;
        float scale = d.scale;
        float rotation = d.rotation;
        click(R.id.btn_single_zoom_in);
        click(R.id.btn_single_rotate_right);
        click(R.id.btn_single_flip_h);
        click(R.id.btn_single_left);
        assertEquals(scale * 1.1f, d.scale, 1e-4);
        assertEquals(rotation + 90, d.rotation, 0);
        assertTrue(d.flipH);
        assertEquals(x - 0.02f, d.x, 1e-4);
        assertEquals(otherScale, other.scale, 0);
        click(R.id.btn_single_filter);
        RecyclerView list = panel().findViewById(R.id.func_list);
        list.getChildAt(1).performClick();
        panel().findViewById(R.id.btn_func_confirm).performClick();
        waitFor(() -> "Warm".equals(d.getFilterRes().getTitle()));
        assertNull(other.getFilterRes());
        float[] from = center(d);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(MotionEvent.ACTION_MOVE, from[0] + 20, from[1] + 10);
        touch(MotionEvent.ACTION_UP, from[0] + 20, from[1] + 10);
        assertEquals(from[0] + 20, center(d)[0], 0.01);
        assertEquals(from[1] + 10, center(d)[1], 0.01);
        tap(new float[]{1, 1});
        assertNull(view.getCurSelectedFreestyleDrawer());
        waitFor(() -> singleBarVisibility() == View.INVISIBLE);
    }

    @Test
    public void ratioSetsTheFrameAndBorderShowsInSavedPng() throws Exception {
        open(Color.RED, Color.GREEN, Color.BLUE);
        click(R.id.btn_ratio);
        ((RecyclerView) panel().findViewById(R.id.func_list)).findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> view.getWidth() == view.getHeight());
        editor.onBackPressed();
        click(R.id.btn_border);
        View swatch = ((ViewGroup) panel().findViewById(R.id.swatch_list)).getChildAt(2);
        int border = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        ((SeekBar) panel().findViewById(R.id.seek_size)).setProgress(10);
        editor.onBackPressed();
        click(R.id.btn_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.shownToastCount() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        float f = 1080f / view.getWidth();
        Set<Integer> seen = new HashSet<>();
        for (FreestyleDrawer d : drawers) {
            seen.add(saved.getPixel((int) (center(d)[0] * f), (int) (center(d)[1] * f)));
            float[] edge = {-DensityUtils.dpToPx(editor, 10) / 2f / d.pixelScale(view.getWidth(), view.getHeight()), 100};
            d.getMatrix(view.getWidth(), view.getHeight()).mapPoints(edge);
            assertEquals(border, saved.getPixel((int) (edge[0] * f), (int) (edge[1] * f)));
        }
        assertEquals(COLORS, seen);
    }

    @Test
    public void noDecodablePhotoShowsTipAndCloses() throws Exception {
        open((Integer) null);
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layoutsForOneToTwelvePhotosKeepCentresApart() {
        for (int n = 1; n <= 12; n++) {
            FreestyleRes res = FreestyleRes.create(n);
            assertEquals(n, res.getCount());
            for (int i = 0; i < n; i++) {
                float[] p = res.getPlace(i);
                assertTrue(p[0] > 0 && p[0] < 1 && p[1] > 0 && p[1] < 1);
                for (int j = 0; j < i; j++) {
                    float[] q = res.getPlace(j);
                    assertTrue(Math.hypot(p[0] - q[0], p[1] - q[1]) >= p[2]);
                }
            }
        }
        assertEquals(0, FreestyleRes.create(1).getPlace(0)[3], 0);
    }

    @Test
    public void hitTestFollowsRotationAndScale() {
        PAFreestyleView canvas = new PAFreestyleView(RuntimeEnvironment.getApplication(), null);
        canvas.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 200, 200);
        canvas.setImages(Collections.singletonList(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)), null);
        FreestyleDrawer d = canvas.drawers.get(0);
        d.scale = 0.5f;
        assertTrue(d.contains(60, 100, 200, 200));
        assertFalse(d.contains(100, 60, 200, 200));
        d.rotation = 90;
        assertFalse(d.contains(60, 100, 200, 200));
        assertTrue(d.contains(100, 60, 200, 200));
        d.scale = 1;
        assertTrue(d.contains(100, 10, 200, 200));
        assertFalse(d.contains(10, 100, 200, 200));
    }
}
