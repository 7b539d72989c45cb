// Stands in for the GPUImage fork's two-input filter (GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage.c;

import android.graphics.Bitmap;

public class C extends m {
    protected Bitmap bitmap;

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
