// Stands in for the GPUImage fork's contrast filter (GPUImageContrastFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class e extends m {
    private float contrast;

    public void b(float contrast) {
        this.contrast = contrast;
    }
}
