// Stands in for the GPUImage fork's emboss filter (GPUImageEmbossFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class f extends m {
}
