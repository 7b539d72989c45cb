// Stands in for the GPUImage fork's swirl filter (GPUImageSwirlFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class z extends m {
}
