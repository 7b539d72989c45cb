/*
 * Maps progress 0–100 linearly onto min..max; 50 over 0..2 gives 1.
 */
package app.util;

public class ProgressUtils {

    public static float toValue(int progress, float min, float max) {
        return min + (max - min) * progress / 100f;
    }
}
