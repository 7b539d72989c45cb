/*
 * Decodes images into Bitmaps and returns null instead of throwing when decoding fails. The Uri
 * form reads the stream twice: first for the size alone, then for pixels at a power-of-two sample
 * size, and it then shrinks the result to maxSize. The path form reads asset-prefixed paths from
 * the app's assets and other paths from the file system.
 */
package app.core.shared.lib.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import base.lib.common.core.edit.util.BitmapUtils;

public class BitmapLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Expects maxSize above zero. Any exception, such as a Uri that cannot be opened, gives null.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass uses up this stream, so the decode below opens a new one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            // A size of zero or less means the bounds pass could not read the image.
            if (longer <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while half the longer side still reaches maxSize. For longer
            // 4000 and maxSize 1000 it stops at 4, so about 1000 pixels are decoded on the longer
            // side.
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            Bitmap scaled = BitmapUtils.scaleDown(bitmap, maxSize);
            // The unscaled bitmap is recycled only when scaleDown returned a different object,
            // since recycling the returned one would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
