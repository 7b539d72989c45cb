/*
 * Robolectric tests for three shared utilities. BitmapLoader must decode a large JPEG within a
 * size bound and return null for a missing file. ImageSaver must write a PNG into public DCIM and
 * report its path and Uri through the callback. Preferences written through PreferenceUtils must
 * be readable through a second Context for the same package.
 */
package app.core.shared.lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import common.app.lib.base.core.utils.PreferenceUtils;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;

@RunWith(RobolectricTestRunner.class)
public class SaveAndLoadTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void decodesAPhotoBoundToTheSize() throws Exception {
        // A 4:3 photo, so bounding it to 1080 gives 1080 wide and 3000 × 1080 / 4000 = 810 high.
        Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = new File(context.getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap loaded = BitmapLoader.loadBitmap(context, Uri.fromFile(file), 1080);
        assertEquals(1080, loaded.getWidth());
        assertEquals(810, loaded.getHeight());
        // A missing file yields null rather than an exception.
        assertNull(BitmapLoader.loadBitmap(context, Uri.fromFile(new File(file + ".missing")), 1080));
    }

    @Test
    public void savesAPngIntoDcim() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        AtomicReference<String> savedPath = new AtomicReference<>();
        AtomicReference<Uri> savedUri = new AtomicReference<>();
        // The assertions after this call read the callback results at once, so they rely on
        // saveBitmap calling back before it returns.
        ImageSaver.saveBitmap(context, bitmap, ImageSaver.Directory.DCIM, Bitmap.CompressFormat.PNG,
                new ImageSaver.SaveCallback() {
                    @Override
                    public void onError(Exception e) {
                        // Any save error fails the test immediately.
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onSaved(String path, Uri uri) {
                        savedPath.set(path);
                        savedUri.set(uri);
                    }
                });
        File file = new File(savedPath.get());
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The path is the assertion message, so a failure shows where the file was written.
        assertTrue(file.getAbsolutePath(), file.getAbsolutePath().startsWith(dcim) && file.getName().endsWith(".png"));
        assertNotNull(savedUri.get());
        Bitmap read = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertEquals(30, read.getWidth());
        // The centre pixel of the 30x20 image; PNG is lossless, so the exact colour must come
        // back.
        assertEquals(Color.MAGENTA, read.getPixel(15, 10));
    }

    @Test
    public void preferencesKeepValues() throws Exception {
        // The weekly price VipManager reports before anything is stored.
        assertEquals("$19.99", VipManager.getSubPrice(context, "week"));
        PreferenceUtils.putString(context, "vip_price", "week", "$2.49");
        PreferenceUtils.putBoolean(context, "vip", "is_vip", true);
        // A second Context for the same package, so the reads do not go through the Context that
        // wrote the values.
        Context other = context.createPackageContext(context.getPackageName(), 0);
        assertEquals("$2.49", VipManager.getSubPrice(other, "week"));
        assertTrue(PreferenceUtils.getBoolean(other, "vip", "is_vip"));
        // A key that was never written reads back as null.
        assertNull(PreferenceUtils.getString(other, "vip_price", "month"));
    }
}
