package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.data;

/**
 * Where each photo starts: centre x and y as fractions of the canvas, longer side as a fraction
 * of the canvas's shorter side, rotation in degrees.
 */
public class FreestyleRes {
    private final float[][] places;

    private FreestyleRes(float[][] places) {
        this.places = places;
    }

    public int getCount() {
        return places.length;
    }

    public float[] getPlace(int i) {
        return places[i];
    }

    /**
     * The layout for count photos: a grid of near-square cells with the last row centred, the
     * photos turned a little, alternately left and right.
     */
    public static FreestyleRes create(int count) {
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + cols - 1) / cols;
        float[][] places = new float[count][];
        for (int i = 0; i < count; i++) {
            int inRow = Math.min(cols, count - i / cols * cols);
            places[i] = new float[]{(i % cols + 0.5f + (cols - inRow) / 2f) / cols, (i / cols + 0.5f) / rows,
                    0.8f / Math.max(cols, rows), count == 1 ? 0 : (i % 2 * 2 - 1) * 6};
        }
        return new FreestyleRes(places);
    }
}
