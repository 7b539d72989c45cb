// Stands in for the GPUImage fork's exposure filter (GPUImageExposureFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class g extends m {
    private float exposure;

    public void b(float exposure) {
        this.exposure = exposure;
    }
}
