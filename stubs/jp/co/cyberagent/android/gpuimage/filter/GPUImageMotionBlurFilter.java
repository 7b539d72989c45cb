// Stands in for the GPUImage fork's motion blur filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageMotionBlurFilter extends GPUImageFilter {
}
