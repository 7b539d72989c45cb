// Stands in for the GPUImage fork's swirl filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSwirlFilter extends GPUImageFilter {
}
