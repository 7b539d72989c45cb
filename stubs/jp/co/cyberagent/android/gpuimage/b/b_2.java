// Stands in for the GPUImage fork's filter built from fragment-shader source.
package jp.co.cyberagent.android.gpuimage.b;

import jp.co.cyberagent.android.gpuimage.c.m;

public class b_2 extends m {
    private final String shader;

    public b_2(String shader) {
        this.shader = shader;
    }
}
