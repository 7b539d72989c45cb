// Stands in for ML Kit's selfie segmenter (not served). The model here: confidence 1 where a
// pixel's colour differs clearly from the photo's corner colour, else 0.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Segmenter {

    public Task<SegmentationMask> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int corner = pixels[0];
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            int diff = Math.abs(Color.red(pixel) - Color.red(corner))
                    + Math.abs(Color.green(pixel) - Color.green(corner))
                    + Math.abs(Color.blue(pixel) - Color.blue(corner));
            buffer.putFloat(diff > 60 ? 1f : 0f);
        }
        return Tasks.forResult(new SegmentationMask(buffer, width, height));
    }
}
