// Stands in for the GPUImage fork's sketch filter (mono or colour by the flag).
package jp.co.cyberagent.android.gpuimage.b.a.a;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.c.m;

public class c_2 extends m {
    private final boolean mono;

    public c_2(boolean mono, Context context) {
        this.mono = mono;
    }
}
