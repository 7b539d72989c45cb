// Stands in for the GPUImage fork's white balance filter (GPUImageWhiteBalanceFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class F extends m {
    private float tint;

    public void c(float tint) {
        this.tint = tint;
    }
}
