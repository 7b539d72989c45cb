// Stands in for the GPUImage fork's brightness filter (GPUImageBrightnessFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class c_2 extends m {
    private float brightness;

    public void b(float brightness) {
        this.brightness = brightness;
    }
}
