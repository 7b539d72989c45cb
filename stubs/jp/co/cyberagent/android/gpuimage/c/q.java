// Stands in for the GPUImage fork's highlight/shadow filter (GPUImageHighlightShadowFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class q extends m {
    private float highlights = 1f;
    private float shadows;

    public void b(float highlights) {
        this.highlights = highlights;
    }

    public void c(float shadows) {
        this.shadows = shadows;
    }
}
