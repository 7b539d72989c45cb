// Stands in for Android's MediaStore images provider (authority "media"): lists the image files
// under the folder in system property photos.dir, one bucket a subfolder.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    @Override
    public boolean onCreate() {
        return true;
    }

    private static List<File> listImages() {
        Path root = Paths.get(System.getProperty("photos.dir", "stubs/sample-photos"));
        try (Stream<Path> paths = Files.walk(root)) {
            return paths.map(Path::toFile)
                    .filter(f -> f.isFile() && mimeType(f) != null)
                    .sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".webp")) return "image/webp";
        return null;
    }

    private static Object value(String column, int id, File file) {
        String name = file.getName();
        File folder = file.getParentFile();
        switch (column) {
            case "_id": return id;
            case "_data": return file.getAbsolutePath();
            case "_display_name": return name;
            case "title": return name.substring(0, name.lastIndexOf('.'));
            case "date_added": return file.lastModified() / 1000;
            case "bucket_id": return folder.getAbsolutePath().toLowerCase().hashCode();
            case "bucket_display_name": return folder.getName();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        switch (column) {
            case "width": return options.outWidth;
            case "height": return options.outHeight;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The URI, selection and selection args are ignored, so every query lists all the images;
        // MediaStore filters rows by them.
        List<File> files = listImages();
        // Rows keep the folder's path order whatever the sort order asks: a checkout gives its files
        // near-equal times, so an order by date would change from run to run.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Ids here are positions in the sorted file list, so they shift when files are added or
        // removed; MediaStore keeps a row's id fixed.
        for (int id = 1; id <= files.size(); id++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                row[c] = value(projection[c], id, files.get(id - 1));
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> files = listImages();
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (index < 0 || index >= files.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike MediaStore, which reports an item's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
