package galmelio.effect.backgroundchanger.photoeditor.libcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.main.MainActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.res.CollageRes;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.res.CollageResources;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.PACollageView;
import photoeditor.photoart.effect.photoedit.libcollage.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity collage;
    private PACollageView view;

    private final String photosDir = System.getProperty("photos.dir");

    @Before
    public void setUp() {
        System.setProperty("photos.dir", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        CollageResources.innerFrame = 6;
    }

    @After
    public void restorePhotosDir() {
        System.setProperty("photos.dir", photosDir);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** From the launcher's Collage button through the picker: three photos, red, green and blue. */
    private void open(boolean decodable) throws Exception {
        File dir = folder.newFolder("Test");
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
                photo.eraseColor(COLOURS[i]);
                if (decodable) photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                else out.write(new byte[]{1, 2, 3});
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = main.findViewById(R.id.main_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals("Collage")) buttons.getChildAt(i).performClick();
        }
        Activity picker = start(shadowOf(main).getNextStartedActivity());
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        waitFor(() -> photos.getChildCount() == 3);
        for (int i = 0; i < 3; i++) photos.getChildAt(i).performClick();
        picker.findViewById(R.id.btn_start).performClick();
        collage = start(shadowOf(picker).getNextStartedActivity());
        view = collage.findViewById(R.id.collage_view);
        waitFor(() -> collage.isFinishing() || view.getAlpha() == 1);
    }

    private void tap(int id) {
        collage.findViewById(id).performClick();
    }

    private void touch(float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private RectF cell(int i) {
        return view.getCollageRes().getRect(i);
    }

    private int shown(int i) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) cell(i).centerX(), (int) cell(i).centerY());
    }

    @Test
    public void threePhotosFillFirstTemplateAndSaveToDcim() throws Exception {
        open(true);
        assertEquals(3, view.getCollageRes().size());
        assertEquals(view.getWidth(), view.getHeight());
        assertEquals(cell(0).top, cell(1).top, 0);
        assertTrue(cell(2).width() > cell(0).width() * 2);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 3; i++) colours.add(shown(i));
        assertEquals(Set.of(Color.RED, Color.GREEN, Color.BLUE), colours);
        tap(R.id.btn_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoEditor");
        waitFor(() -> dir.list() != null && dir.list().length == 1 && ShadowToast.shownToastCount() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        float s = 1080f / view.getWidth();
        assertEquals(1080, saved.getWidth());
        for (int i = 0; i < 3; i++) assertEquals(shown(i), saved.getPixel((int) (cell(i).centerX() * s), (int) (cell(i).centerY() * s)));
        assertEquals(Color.WHITE, saved.getPixel(540, (int) ((cell(0).bottom + cell(2).top) / 2 * s)));
    }

    @Test
    public void templatePickRelaysAndFrameSlidersChangeGaps() throws Exception {
        open(true);
        tap(R.id.btn_template);
        RecyclerView list = collage.findViewById(R.id.list_template);
        assertEquals(4, list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).findViewById(R.id.touch_mask_view).performClick();
        assertEquals(cell(0).left, cell(1).left, 0);
        assertTrue(cell(2).height() > cell(0).height() * 2);
        tap(R.id.btn_func_confirm);
        tap(R.id.btn_adjust);
        ((SeekBar) collage.findViewById(R.id.seekbar_change_inner_frame)).setProgress(100);
        ((SeekBar) collage.findViewById(R.id.seekbar_change_outer_frame)).setProgress(0);
        assertEquals(60 * view.getWidth() / 600f, cell(1).top - cell(0).bottom, 0.01f);
        assertEquals(0, cell(0).left, 0);
        assertEquals(60, CollageResources.innerFrame);
    }

    @Test
    public void tapSelectsPhotoSwapExchangesAndTapOutsideCloses() throws Exception {
        open(true);
        int first = shown(0);
        int second = shown(1);
        touch(cell(0).centerX(), cell(0).centerY());
        View bar = ((ViewGroup) collage.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(R.id.btn_single_swap);
        touch(cell(1).centerX(), cell(1).centerY());
        assertEquals(second, shown(0));
        assertEquals(first, shown(1));
        assertFalse(collage.findViewById(R.id.btn_single_swap).isSelected());
        touch(1, 1);
        waitFor(() -> bar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void undecodablePhotosShowTipAndClose() throws Exception {
        open(false);
        assertTrue(collage.isFinishing());
        assertEquals(collage.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesTileTheCollageForEachCount() {
        for (int n = 1; n <= 12; n++) {
            List<CollageRes> templates = CollageRes.createTemplates(n);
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
        res.updateSize(600, 300);
        res.setFrames(60, 30);
        assertEquals(new RectF(15, 15, 285, 285), res.getRect(0));
        assertEquals(new RectF(315, 15, 585, 285), res.getRect(1));
    }

    @Test
    public void ratioShapesTheCollage() {
        PACollageView view = new PACollageView(RuntimeEnvironment.getApplication(), null);
        view.setScale(16f / 9);
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        assertEquals(180, view.getMeasuredHeight());
        view.setScale(0);
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        assertEquals(400, view.getMeasuredHeight());
    }
}
