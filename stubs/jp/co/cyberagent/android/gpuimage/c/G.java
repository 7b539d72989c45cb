// Stands in for the GPUImage fork's zoom blur filter (GPUImageZoomBlurFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class G extends m {
}
