// Stands in for the GPUImage fork's saturation filter (GPUImageSaturationFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class v extends m {
    private float saturation;

    public void b(float saturation) {
        this.saturation = saturation;
    }
}
