// Stands in for the GPUImage fork's pixelation filter (GPUImagePixelationFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class u extends m {
}
