package lib.photo.editor.base.collage.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.lib.common.util.BitmapLoader;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import lib.photo.editor.base.collage.res.template.CollageRes;

/**
 * The picked photos decoded for a collage (photos that fail to decode are left out), their
 * thumbnails, and the templates for their count.
 */
public class CollageResources {
    public static int innerFrame = 6;
    private final List<Bitmap> srcBitmaps = new ArrayList<>();
    private final List<Bitmap> srcFilterIcons = new ArrayList<>();
    private final List<Uri> srcUris = new ArrayList<>();
    private List<CollageRes> collageResList;
    private List<CollageRes> collages;

    public CollageResources(Context context, List<PAMedia> items, int srcWidth, int srcHeight, int thumbWidth, int thumbHeight) {
        for (PAMedia item : items) {
            Bitmap src = BitmapLoader.loadBitmap(context, item.getUri(), Math.max(srcWidth, srcHeight));
            if (src != null) {
                srcBitmaps.add(src);
                srcFilterIcons.add(BitmapLoader.loadBitmap(context, item.getUri(), Math.max(thumbWidth, thumbHeight)));
                srcUris.add(item.getUri());
            }
        }
    }

    public void prepare() {
        collageResList = CollageRes.createTemplates(srcBitmaps.size());
        collages = CollageRes.createTemplates(srcBitmaps.size());
    }

    public List<Bitmap> getSrcBitmaps() {
        return srcBitmaps;
    }

    public List<Bitmap> getSrcFilterIcons() {
        return srcFilterIcons;
    }

    public List<Uri> getSrcUris() {
        return srcUris;
    }

    /**
     * The templates the editor lays out; getCollages() holds the same layouts for the list icons.
     */
    public List<CollageRes> getCollageResList() {
        return collageResList;
    }

    public List<CollageRes> getCollages() {
        return collages;
    }
}
