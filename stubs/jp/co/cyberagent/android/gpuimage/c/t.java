// Stands in for the GPUImage fork's motion blur filter.
package jp.co.cyberagent.android.gpuimage.c;

public class t extends m {
}
