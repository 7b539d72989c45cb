// Stands in for the GPUImage fork's sketch filter (mono or colour by the flag).
package jp.co.cyberagent.android.gpuimage.filter;

import android.content.Context;

public class GPUImageSketchFilter extends GPUImageFilter {
    private final boolean mono;

    public GPUImageSketchFilter(boolean mono, Context context) {
        this.mono = mono;
    }
}
