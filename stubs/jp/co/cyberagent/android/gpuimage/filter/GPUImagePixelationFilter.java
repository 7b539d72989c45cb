// Stands in for the GPUImage fork's pixelation filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {
}
