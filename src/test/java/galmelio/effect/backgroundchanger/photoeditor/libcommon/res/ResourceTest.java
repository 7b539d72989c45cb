/*
 * Robolectric tests for the resource classes: how Resource resolves paths and reports download
 * state, how TiledImageResource tiles its bitmap, how LayeredImageResource loads assets, and how
 * GpuFilterSource and ImageEffectResource thread their work. The threading tests occupy
 * ThreadHelper's background worker with latches and idle the main looper by hand. This shows that
 * work runs off the UI thread and that answers arrive only when the main looper runs, one per
 * call, in call order.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.core.shared.lib.common.util.ThreadHelper;

import core.android.app.lib.base.model.EffectKind;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pathAndDownloadRules() throws Exception {
        // With the default source type, the asset path is returned as set and the resource counts
        // as downloaded.
        Resource res = new Resource();
        res.setAssetPath("file:///android_asset/bg/1.png");
        res.setFolder("F1");
        assertEquals("file:///android_asset/bg/1.png", res.resolvePath(context));
        assertTrue(res.isDownloaded(context));

        // Source type 1 switches to a cache path built from the folder, ending in
        // ".res/<folder>/Content". It counts as downloaded only once that directory holds at least
        // one file.
        res.setSourceType(1);
        String cache = res.resolvePath(context);
        assertTrue(cache, cache.endsWith("/.res/F1/Content"));
        assertFalse(res.isDownloaded(context));
        File dir = new File(cache);
        assertTrue(dir.mkdirs());
        assertFalse("an empty folder is not downloaded", res.isDownloaded(context));
        assertTrue(new File(dir, "a.png").createNewFile());
        assertTrue(res.isDownloaded(context));

        res.setFolder("F2");
        // The first resolved path is kept, so a later setFolder no longer moves it.
        assertEquals("the path is kept once made", cache, res.resolvePath(context));

        // Group download state is false without a group and true once any group is set, even an
        // empty one.
        assertFalse(res.isGroupDownloaded(context));
        res.setGroup(new EffectKind());
        assertTrue(res.isGroupDownloaded(context));
    }

    @Test
    public void tilesThePrimaryBitmapCentred() throws Exception {
        Bitmap tile = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.RED);
        // The blue pixel marks each tile's top-left corner, so the test can find where tiles
        // start.
        tile.setPixel(0, 0, Color.BLUE);
        TiledImageResource res = new TiledImageResource.Builder()
                .withPrimaryPath(writePng(tile, "tile.png")).withTileSize(1).build();

        // One dp is one pixel here, so tiles are half size: 20 x 10, 3 columns over 50 pixels.
        Bitmap out = res.createTiledBitmap(context, 50, 30);
        assertEquals(50, out.getWidth());
        assertEquals(30, out.getHeight());
        // The output's centre falls inside a tile's red area.
        assertEquals(Color.RED, out.getPixel(25, 15));
        // The 60-pixel grid is centred: shifted 5 pixels left, so a tile starts at x = 15.
        assertEquals(Color.BLUE, out.getPixel(15, 0));
        assertEquals(Color.RED, out.getPixel(14, 0));

        Bitmap own = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        res.setBitmap(own);
        // A bitmap set on the resource is returned as the same instance, whatever size is asked
        // for.
        assertSame("a set bitmap is used untiled", own, res.createTiledBitmap(context, 50, 30));

        // Without a primary path there is nothing to tile, and the result is null.
        assertNull(new TiledImageResource().createTiledBitmap(context, 50, 30));
    }

    @Test
    public void layeredFrameReadsAssetPaths() {
        LayeredImageResource frame = new LayeredImageResource();
        frame.setTopPath("file:///android_asset/frame/F1/l_t.png");
        // An asset path that exists loads a bitmap; a missing one yields null rather than an
        // exception.
        assertNotNull(frame.loadTopBitmap(context));
        frame.setTopPath("file:///android_asset/frame/none.png");
        assertNull(frame.loadTopBitmap(context));
    }

    @Test
    public void filterRunsOffTheUiThreadAndAnswersOnIt() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        // The override records which thread loads the asset and returns no asset. The test then
        // expects the filter to answer with the source bitmap itself.
        GpuFilterSource filter = new GpuFilterSource() {
            @Override
            public Bitmap loadAssetBitmap(Context ctx) {
                worker.set(Thread.currentThread());
                return null;
            }
        };
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AtomicReference<Thread> answered = new AtomicReference<>();
        AtomicReference<Bitmap> result = new AtomicReference<>();
        filter.applyFilter(context, source, bitmap -> {
            answered.set(Thread.currentThread());
            result.set(bitmap);
        });
        // Polls for up to about 10 s, idling the main looper each time so the answer posted to it
        // can run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(worker.get());
        assertTrue(worker.get() != Looper.getMainLooper().getThread());
        assertSame(Looper.getMainLooper().getThread(), answered.get());
        assertSame(source, result.get());
    }

    @Test
    public void filterAndGlitchAnswerEachCallWithItsOwnBitmap() throws Exception {
        GpuFilterSource filter = new GpuFilterSource() {
            @Override
            public Bitmap loadAssetBitmap(Context ctx) {
                return null;
            }
        };
        assertOwnResults((bitmap, got) -> filter.applyFilter(context, bitmap, got::accept));
        ImageEffectResource glitch = new ImageEffectResource();
        // The glitch resource is tested with the same helper, using the Gaussian blur effect.
        glitch.setEffectType(ImageEffectResource.EffectType.GaussianBlur);
        assertOwnResults((bitmap, got) -> glitch.process(context, bitmap, got::accept));
    }

    /** A renders first; B is asked for twice while the worker is still busy. */
    private static void assertOwnResults(BiConsumer<Bitmap, Consumer<Bitmap>> render) throws Exception {
        // Renders a, then parks a blocking task on the worker and renders b twice. It then runs
        // one more background task as a barrier and idles the main looper once, so all three
        // answers arrive together and their order and count can be checked.
        Bitmap a = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        List<Bitmap> got = new ArrayList<>();
        render.accept(a, got::add);
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The blocker signals that it is running, then holds the worker until release.
        ThreadHelper.runInBackground(() -> {
            busy.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        busy.await();
        render.accept(b, got::add);
        render.accept(b, got::add);
        release.countDown();
        // The main looper has not been idled since the renders, so nothing has been delivered yet,
        // even if the worker has finished.
        assertTrue("answers wait for the main looper", got.isEmpty());
        CountDownLatch done = new CountDownLatch(1);
        // This task is queued after the renders; the barrier relies on ThreadHelper running tasks
        // in submission order, so its countdown means the render work is done.
        ThreadHelper.runInBackground(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call gets its own answer, and the repeated request for b is not merged into one.
        assertEquals(Arrays.asList(a, b, b), got);
    }

    /**
     * Writes the bitmap as a PNG into the cache directory and returns the absolute path, which
     * serves as the primary path.
     */
    private String writePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
