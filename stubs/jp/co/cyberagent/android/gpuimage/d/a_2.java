// Stands in for the GPUImage fork's offscreen renderer; no GPU here, so the output is a plain copy.
package jp.co.cyberagent.android.gpuimage.d;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.c.m;

public class a_2 {

    public static Bitmap a(Bitmap bitmap, m filter) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
