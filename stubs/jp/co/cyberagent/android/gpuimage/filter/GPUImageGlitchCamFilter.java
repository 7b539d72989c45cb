// Stands in for the GPUImage fork's glitch-camera filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGlitchCamFilter extends GPUImageFilter {
}
