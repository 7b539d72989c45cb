// Stands in for the GPUImage fork's lookup filter (GPUImageLookupFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class s extends C {
}
