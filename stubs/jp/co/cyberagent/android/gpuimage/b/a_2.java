// Stands in for the GPUImage fork's glitch-camera filter.
package jp.co.cyberagent.android.gpuimage.b;

import jp.co.cyberagent.android.gpuimage.c.m;

public class a_2 extends m {
}
