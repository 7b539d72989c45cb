// Stands in for the GPUImage fork's base filter (GPUImageFilter); no GPU runs here.
package jp.co.cyberagent.android.gpuimage.c;

public class m {
    protected float intensity;

    public void a(float intensity) {
        this.intensity = intensity;
    }
}
