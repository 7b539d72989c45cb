// Stands in for the GPUImage fork's white balance filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float tint;

    public void setTint(float tint) {
        this.tint = tint;
    }
}
