/*
 * process must run before the getters. It reads the mask's confidence buffer once, marks each
 * pixel above 0.5 with MASK_COLOR and leaves the rest as 0, which is fully transparent. It then
 * builds a bitmap of the mask's size. Until process runs, getMaskBitmap returns null and hasBody
 * returns false.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout;

import android.graphics.Bitmap;

import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.FloatBuffer;

/**
 * Turns the segmenter's confidences into a mask bitmap: MASK_COLOR where the person is, transparent
 * elsewhere. A person is found when at least 1% of the pixels are foreground.
 */
public class SegmentationResult {
    public static final int MASK_COLOR = 0xFF2F80FF;

    private final SegmentationMask segmentationMask;
    private Bitmap maskBitmap;
    private boolean hasBody;

    public SegmentationResult(SegmentationMask segmentationMask) {
        this.segmentationMask = segmentationMask;
    }

    public void process() {
        int width = segmentationMask.getWidth();
        int height = segmentationMask.getHeight();
        // Rewinding puts the buffer at its start, since asFloatBuffer views it from the current
        // position.
        segmentationMask.getBuffer().rewind();
        FloatBuffer confidences = segmentationMask.getBuffer().asFloatBuffer();
        int[] pixels = new int[width * height];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (confidences.get(i) > 0.5f) {
                pixels[i] = MASK_COLOR;
                count++;
            }
        }
        // The 1% rule in integer form. For 256 × 256 = 65536 pixels, 655 hits give 65500 and fail,
        // while 656 give 65600 and pass.
        hasBody = count * 100 >= pixels.length;
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public boolean hasBody() {
        return hasBody;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }
}
