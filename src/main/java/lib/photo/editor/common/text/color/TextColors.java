/*
 * A fixed palette of opaque ARGB colours addressed by index, so text settings can store a position
 * instead of a colour value.
 */
package lib.photo.editor.common.text.color;

public class TextColors {

    private static final int[] COLORS = {
            0xFF000000, 0xFF424242, 0xFF757575, 0xFFBDBDBD,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
            0xFF795548, 0xFF607D8B, 0xFFB71C1C, 0xFF880E4F, 0xFF4A148C, 0xFF1A237E, 0xFF0D47A1, 0xFF006064,
            0xFF1B5E20, 0xFFF57F17, 0xFFE65100, 0xFF3E2723, 0xFFFFCDD2, 0xFFFFFFFF, 0xFFC8E6C9, 0xFFBBDEFB
    };

    /**
     * Valid indices for getColor run from 0 to colorCount - 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int colorCount = COLORS.length;

    public static int getColor(int index) {
        return COLORS[index];
    }
}
