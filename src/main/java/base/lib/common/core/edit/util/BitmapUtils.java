package base.lib.common.core.edit.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.shared.lib.common.util.DensityUtils;

public class BitmapUtils {

    public static Bitmap previewCopy(Context context, Bitmap src) {
        Bitmap preview = scaleDown(src, DensityUtils.dpToPx(context, 120));
        return preview == src ? src.copy(Bitmap.Config.ARGB_8888, false) : preview;
    }

    /**
     * Scales src so that its longer side is at most maxSide, keeping its aspect; a smaller src is
     * returned as it is.
     */
    public static Bitmap scaleDown(Bitmap src, int maxSide) {
        float scale = (float) maxSide / Math.max(src.getWidth(), src.getHeight());
        if (scale >= 1f) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
