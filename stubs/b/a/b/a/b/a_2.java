// Stands in for ML Kit's selfie segmentation client (com.google.mlkit.vision.segmentation.Segmentation
// .getClient(options).process(image)) under the name the effect screen calls it by. The model here:
// confidence 1 where a pixel's colour differs clearly from the photo's corner colour, else 0.
package b.a.b.a.b;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class a_2 {

    public static a_2 a(SelfieSegmenterOptions options) {
        return new a_2();
    }

    public Task<SegmentationMask> a(InputImage image) {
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
