/*
 * Robolectric tests that drive the editor's bottom panels inside one activity whose content is a
 * bare FrameLayout. Each test builds a panel, adds it to that root, clicks or drags its child
 * views and checks what reaches the panel's listener. The helpers make a two-tone test bitmap,
 * write it to a cache-dir PNG for code that loads by Uri, and dispatch raw touches. Because
 * Robolectric pauses the main looper, idle() must run after any step that posts work, such as list
 * layout or delayed callbacks, before its results are read.
 */
package app.editor.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import base.lib.common.core.edit.util.BitmapUtils;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.SizedResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoPanelsTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own freshly set-up
     * activity and root.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);

    {
        // Instance initializers run after field initializers, so root already exists and is
        // attached before any test adds a panel to it.
        activity.setContentView(root);
    }

    private static void idle() {
        // Advances the paused main-looper clock by 100 ms and runs every task that falls due,
        // including delayed posts, not just those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Left half black, right half white. */
    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        // Only the left floor(w/2) columns turn black: for 60x40 this is 30*40 = 1200 pixels,
        // written with stride 30 into columns 0 to 29.
        int[] black = new int[w / 2 * h];
        Arrays.fill(black, Color.BLACK);
        b.setPixels(black, 0, w / 2, 0, 0, w / 2, h);
        return b;
    }

    private Uri png(Bitmap bitmap) throws Exception {
        // The file goes in the app cache dir, so the file Uri it yields is readable by the code
        // under test like a picked photo.
        File file = File.createTempFile("photo", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time is 0, the meta state is 0 and the event is never recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Runs at a screen width of 800dp; the test relies on the background list having at least five
     * laid-out children.
     */
    @Test
    @Config(qualifiers = "w800dp")
    public void backgroundTileAndGalleryPhotoReachTheListener() throws Exception {
        BackgroundBarView bg = new BackgroundBarView(activity, BackgroundBarView.BgType.SquareBgType);
        List<TiledImageResource> picked = new ArrayList<>();
        bg.setOnBgListener(picked::add);
        root.addView(bg);
        bg.show();
        idle();
        RecyclerView list = bg.findViewById(R.id.bg_list);
        // Child 4 maps to asset 5.png, so list positions are zero-based while the asset names
        // start at 1.
        list.getChildAt(4).performClick();
        assertEquals("file:///android_asset/background/5.png", picked.get(0).getPrimaryPath());
        assertTrue(bg.selector.getChildAt(1).isSelected());

        bg.findViewById(R.id.btn_bg_gallery).performClick();
        // The gallery button only records an intent; this builds the picker from that captured
        // intent, as the system would.
        PABgPhotoPickerActivity picker = Robolectric.buildActivity(PABgPhotoPickerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PAMedia media = new PAMedia();
        media.setUri(png(halves(60, 40)));
        picker.onPhotoClicked(media, 0);
        assertTrue(picker.isFinishing());
        idle();
        // The tile comes from the 60x40 PNG at full size, and pixel (10,20) lies in its black left
        // half, x < 30.
        Bitmap background = picked.get(1).createTiledBitmap(activity, 1, 1);
        assertEquals(60, background.getWidth());
        assertEquals(Color.BLACK, background.getPixel(10, 20));
    }

    @Test
    public void blurMakesBlurredScaledTilesOffTheUiThread() throws Exception {
        List<String> calls = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        List<TiledImageResource> picked = new ArrayList<>();
        BlurBarView blur = new BlurBarView(activity, Arrays.asList(halves(400, 200)), BackgroundBarView.BgType.CollageBgType);
        blur.setOnFuncBlurViewListener(new BlurBarView.BlurListener() {
            public void onShowLoading() {
                calls.add("start");
            }

            public void onHideLoading() {
                // Records which thread ends the loading; the expected "end" shows the blur work
                // finishes off the main looper.
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "end on ui" : "end");
                done.countDown();
            }

            public void onBgSelected(TiledImageResource resource) {
                picked.add(resource);
            }
        });
        root.addView(blur);
        blur.show();
        // The blur runs on another thread, so this waits on the latch, up to 20 s, rather than
        // idling the looper.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("start", "end"), calls);
        idle();
        ((RecyclerView) blur.findViewById(R.id.bg_list)).getChildAt(0).performClick();
        Bitmap blurred = picked.get(0).createTiledBitmap(activity, 1, 1);
        // The 400x200 source comes out 300x150, keeping its 2:1 shape at a width of 300.
        assertEquals(300, blurred.getWidth());
        assertEquals(150, blurred.getHeight());
        assertEquals(Color.BLACK, blurred.getPixel(20, 75));
        // Source column 200, the black/white edge, scales to 150; a red channel between 60 and 200
        // there shows the halves were blended, while (20,75) far from the edge stays black.
        int edge = Color.red(blurred.getPixel(150, 75));
        assertTrue(edge > 60 && edge < 200);

        Bitmap small = halves(100, 50);
        // A 100-wide bitmap already fits within 300, so scaleDown is expected to return it
        // unchanged, while previewCopy must always give a new object.
        assertEquals(small, BitmapUtils.scaleDown(small, 300));
        assertNotSame(small, BitmapUtils.previewCopy(activity, small));
    }

    @Test
    public void borderReportsColourAndWidth() {
        int[] got = new int[2];
        BorderBarView border = new BorderBarView(activity);
        border.setOnBorderListener(new BorderBarView.BorderListener() {
            public void onBorderColorChanged(SizedResource color) {
                got[0] = color.getSize();
            }

            public void onBorderWidthChanged(int width) {
                got[1] = width;
            }
        });
        // initView is called directly, so the swatches and seek bar exist without showing the
        // panel.
        border.initView();
        ((ViewGroup) border.findViewById(R.id.swatch_list)).getChildAt(1).performClick();
        ((SeekBar) border.findViewById(R.id.seek_size)).setProgress(7);
        // The chosen colour arrives in SizedResource.getSize(); swatch 1 yields white.
        assertEquals(Color.WHITE, got[0]);
        assertEquals(7, got[1]);
    }

    @Test
    public void graffitiDrawsWhileShownAndUndoes() {
        GraffitiView layer = new GraffitiView(activity);
        // Layout gives the drawing layer a 100x100 size, needed both for touches and for drawing
        // into the test bitmap.
        layer.layout(0, 0, 100, 100);
        GraffitiBarView bar = new GraffitiBarView(activity);
        bar.setGraffitiView(layer);
        // Before the bar is shown, the layer must not consume touches.
        assertFalse(layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0)));
        bar.show();
        ((ViewGroup) bar.findViewById(R.id.swatch_list)).getChildAt(34).performClick();
        // A horizontal stroke along y = 50 from x = 10 to x = 90, so (50,50) lies on it.
        touch(layer, MotionEvent.ACTION_DOWN, 10, 50);
        touch(layer, MotionEvent.ACTION_MOVE, 90, 50);
        touch(layer, MotionEvent.ACTION_UP, 90, 50);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(drawn));
        assertEquals(0xFF117BFF, drawn.getPixel(50, 50));
        bar.findViewById(R.id.btn_undo).performClick();
        // Clearing to transparent first makes the next check see only what remains after undo.
        drawn.eraseColor(0);
        layer.draw(new Canvas(drawn));
        assertEquals(0, drawn.getPixel(50, 50));
    }

    @Test
    public void singlePhotoBarCallsItsListenerByMode() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy logs the name of every listener method called without implementing each
        // one; returning null is fine because the logged calls return void.
        SinglePhotoEditView.SinglePhotoEditListener listener = (SinglePhotoEditView.SinglePhotoEditListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SinglePhotoEditView.SinglePhotoEditListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        SinglePhotoEditView collage = new SinglePhotoEditView(activity, true);
        collage.setOnSinglePhotoEditListener(listener);
        // Swap toggles: the first press starts swap mode and the second ends it; the third press
        // starts it again, so hide() later reports onResetSwap.
        for (int id : new int[]{R.id.btn_single_crop, R.id.btn_single_swap, R.id.btn_single_swap, R.id.btn_single_flip_h, R.id.btn_single_swap}) {
            collage.findViewById(id).performClick();
        }
        collage.hide();
        assertNotEquals(View.VISIBLE, collage.getVisibility());
        // In collage mode the move-left button is gone, while freestyle mode hides swap instead.
        assertEquals(View.GONE, collage.findViewById(R.id.btn_single_left).getVisibility());
        assertEquals(Arrays.asList("onCrop", "onSwapModeStart", "onSwapModeEnd", "onFlipHorizontal", "onSwapModeStart", "onResetSwap"), calls);

        SinglePhotoEditView freestyle = new SinglePhotoEditView(activity, false);
        freestyle.setOnSinglePhotoEditListener(listener);
        freestyle.findViewById(R.id.btn_single_left).performClick();
        // Index 6, because the collage panel already logged six calls.
        assertEquals("onMoveLeft", calls.get(6));
        assertEquals(View.GONE, freestyle.findViewById(R.id.btn_single_swap).getVisibility());
    }

    @Test
    public void cropReturnsTheDraggedPartOrCancels() throws Exception {
        // The bar is built with the application context and gets the activity only in show().
        CropBarView crop = new CropBarView(activity.getApplicationContext(), png(halves(400, 300)));
        List<Object> results = new ArrayList<>();
        crop.setCropCallback(new CropBarView.CropCallback() {
            public void onCropped(Bitmap bitmap) {
                results.add(bitmap);
            }

            public void onCancel() {
                results.add("cancel");
            }
        });
        crop.show(activity);
        idle();
        View image = crop.findViewById(R.id.crop_image);
        View frame = ((ViewGroup) image.getParent()).getChildAt(1);
        RectF shown = new RectF(0, 0, 400, 300);
        ((ImageView) image).getImageMatrix().mapRect(shown);
        // Dragging the right-edge midpoint to the center pulls the right side in to half the
        // width, so the crop is the black 200x300 left half and its last column, x = 199, is
        // black.
        touch(frame, MotionEvent.ACTION_DOWN, shown.right, shown.centerY());
        touch(frame, MotionEvent.ACTION_MOVE, shown.centerX(), shown.centerY());
        crop.findViewById(R.id.btn_crop_ok).performClick();
        Bitmap left = (Bitmap) results.get(0);
        assertEquals(200, left.getWidth());
        assertEquals(300, left.getHeight());
        assertEquals(Color.BLACK, left.getPixel(199, 150));
        crop.findViewById(R.id.btn_crop_cancel).performClick();
        assertEquals("cancel", results.get(1));
        // dismiss detaches the bar, so it no longer has a parent.
        crop.dismiss(activity);
        assertNull(crop.getParent());
    }
}
