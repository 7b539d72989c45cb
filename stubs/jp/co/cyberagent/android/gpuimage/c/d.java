// Stands in for the GPUImage fork's bulge distortion filter (GPUImageBulgeDistortionFilter).
package jp.co.cyberagent.android.gpuimage.c;

public class d extends m {
}
