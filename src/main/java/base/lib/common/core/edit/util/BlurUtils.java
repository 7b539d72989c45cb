/*
 * Box-blurs a bitmap with two one-dimensional passes: rows into a temporary buffer, then columns
 * back. dst must be mutable and at least src's size.
 */
package base.lib.common.core.edit.util;

import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * A box blur across then down, written into dst, which has src's size.
     */
    public static void fastBlur(Bitmap src, Bitmap dst, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, temp, w, h, 1, w, radius);
        // The second pass swaps roles: step w walks down a column, and stride 1 moves to the next
        // column.
        blurLines(temp, pixels, h, w, w, 1, radius);
        dst.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Pixel i of line l is at l * lineStride + i * step; edges repeat the outermost pixel.
     */
    private static void blurLines(int[] in, int[] out, int length, int count, int step, int lineStride, int radius) {
        int div = 2 * radius + 1;
        for (int l = 0; l < count; l++) {
            int base = l * lineStride;
            int[] sum = new int[4];
            // Seeds the window for pixel 0 with 2r+1 samples; clamping repeats pixel 0 on the
            // left.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[base + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each channel is its window sum divided by the window size. Radius 1 over 10, 20,
                // 30 gives 13, then 20 after the window slides.
                out[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, in[base + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[base + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        // The unsigned shift keeps alpha from going negative.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xFF);
        sum[2] += sign * ((pixel >> 8) & 0xFF);
        sum[3] += sign * (pixel & 0xFF);
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
