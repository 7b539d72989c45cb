/*
 * Reads every image row from external MediaStore storage, newest first, and groups the rows into
 * MediaBucket objects keyed by bucket id. Each row becomes a PAMediaImage that is appended to its
 * bucket, so the media inside a bucket are also newest first. The newest photo of each bucket
 * becomes its cover.
 */
package lib.photo.editor.kit.selector.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.MediaBucket;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMediaImage;

/**
 * One bucket a folder, in the order of the folders' newest photos.
 */
public class BucketLoader {
    /**
     * The loop reads the cursor by position, so this order matters: 0 id, 1 data, 2 title, 3
     * display name, 4 bucket id, 5 bucket name, 6 date added, 7 width, 8 height.
     */
    private static final String[] COLUMNS = {Media._ID, Media.DATA, Media.TITLE, Media.DISPLAY_NAME,
            Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATE_ADDED, Media.WIDTH, Media.HEIGHT};

    public static List<MediaBucket> queryBuckets(Context context) {
        Map<String, MediaBucket> buckets = new LinkedHashMap<>();
        // try-with-resources closes the cursor; if query returns null, the loop condition ends at
        // once and no close is attempted.
        try (Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // The content uri built from the row id serves as both the image uri and the
                // thumbnail uri.
                Uri uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                String bucketId = cursor.getString(4);
                // Rows with a null bucket id share one bucket, since LinkedHashMap accepts a null
                // key.
                MediaBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new MediaBucket();
                    bucket.setBucketId(bucketId);
                    bucket.setBucketName(cursor.getString(5));
                    // Rows arrive newest first, so the first row seen for a bucket supplies its
                    // cover.
                    bucket.setCoverUri(uri);
                    buckets.put(bucketId, bucket);
                }
                PAMediaImage image = new PAMediaImage();
                image.setUri(uri);
                image.setThumbnailUri(uri);
                image.setPath(cursor.getString(1));
                image.setTitle(cursor.getString(2));
                image.setDisplayName(cursor.getString(3));
                image.setFolder(cursor.getString(5));
                image.setDateAdded(cursor.getLong(6));
                image.setWidth(cursor.getInt(7));
                image.setHeight(cursor.getInt(8));
                bucket.addMedia(image);
            }
        }
        // A copy of the values in first-seen order; empty when the query finds nothing or returns
        // null.
        return new ArrayList<>(buckets.values());
    }
}
