/*
 * Decodes each picked photo to a bitmap with BitmapLoader, passing 720 as the size, and skips any
 * item whose decode returns null. The bitmap, the media item and its Uri go into three parallel
 * lists at the same index. After construction, loadFreestyleRes builds a freestyle layout sized to
 * the number of decoded photos, so it belongs after decoding. Each call to it appends one more
 * layout.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.lib.common.util.BitmapLoader;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;

/**
 * Decodes the picked photos; those that fail to decode are left out of every list, so the lists
 * stay in step.
 */
public class MediaLoader {
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<PAMedia> mediaItems = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    /**
     * Stays empty until loadFreestyleRes is called; each call adds one entry.
     */
    private final List<FreestyleRes> freestyleResList = new ArrayList<>();

    public MediaLoader(Context context, ArrayList<PAMedia> items) {
        for (PAMedia media : items) {
            Bitmap bitmap = BitmapLoader.loadBitmap(context, media.getUri(), 720);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                mediaItems.add(media);
                uris.add(media.getUri());
            }
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<PAMedia> getMediaItems() {
        return mediaItems;
    }

    public List<Uri> getUris() {
        return uris;
    }

    /**
     * Counts bitmaps rather than the picked items, so photos that failed to decode get no place in
     * the layout.
     */
    public void loadFreestyleRes() {
        freestyleResList.add(FreestyleRes.create(bitmaps.size()));
    }

    public List<FreestyleRes> getFreestyleResList() {
        return freestyleResList;
    }
}
