// Stands in for the GPUImage fork's offscreen renderer; no GPU here, so the output is a plain copy.
package jp.co.cyberagent.android.gpuimage.util;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterRenderer {

    public static Bitmap render(Bitmap bitmap, GPUImageFilter filter) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
