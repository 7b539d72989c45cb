/*
 * Adds a bitmap path to Resource and loads the bitmap through BitmapLoader on every getBitmap
 * call; this class keeps no reference to the loaded bitmap.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.shared.lib.common.util.BitmapLoader;

public class ImageResource extends Resource {
    private String bitmapPath;

    public Bitmap getBitmap(final Context context) {
        return BitmapLoader.loadBitmap(context, this.getBitmapPath());
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }
}
