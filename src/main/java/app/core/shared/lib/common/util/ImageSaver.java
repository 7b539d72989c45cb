/*
 * Writes a bitmap as a new file in a PhotoEditor folder under the public DCIM directory. It
 * reports the outcome synchronously, on the calling thread, through SaveCallback. Any failure goes
 * to onError; otherwise onSaved receives the file's absolute path and a file Uri.
 */
package app.core.shared.lib.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private static final String FOLDER = "PhotoEditor";

    public enum Directory {
        DCIM
    }

    public interface SaveCallback {
        default void onProgress(int progress) {
        }

        void onError(Exception e);

        void onSaved(String path, Uri uri);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, Directory directory, Bitmap.CompressFormat format, SaveCallback callback) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FOLDER);
        // PNG maps to .png, JPEG to .jpg, and any other format to .webp.
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        // The name is IMG_ followed by the current time in milliseconds and the extension.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        try {
            // An existing directory is reused. If mkdirs fails, the exception carries the failure
            // to onError.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A false return from compress becomes an IOException, so encoding failures also
                // reach onError.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("Cannot encode " + file);
                }
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // This is called only after the stream has closed, so the file is complete when onSaved
        // runs.
        callback.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
    }
}
