// Stands in for the GPUImage fork's zoom blur filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageZoomBlurFilter extends GPUImageFilter {
}
