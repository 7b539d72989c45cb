// Stands in for the GPUImage fork's smooth toon filter (GPUImageSmoothToonFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class y extends m {
}
