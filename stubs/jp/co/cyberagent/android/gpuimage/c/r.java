// Stands in for the GPUImage fork's small-LUT two-input filter.
package jp.co.cyberagent.android.gpuimage.c;

public class r extends C {
}
