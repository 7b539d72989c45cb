// Stands in for the GPUImage fork's small-LUT two-input filter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSmallLookupFilter extends GPUImageTwoInputFilter {
}
