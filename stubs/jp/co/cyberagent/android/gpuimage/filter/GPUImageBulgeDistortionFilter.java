// Stands in for the GPUImage fork's bulge distortion filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
}
