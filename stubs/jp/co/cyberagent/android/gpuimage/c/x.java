// Stands in for the GPUImage fork's sharpen filter (GPUImageSharpenFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class x extends m {
    private float sharpness;

    public void b(float sharpness) {
        this.sharpness = sharpness;
    }
}
