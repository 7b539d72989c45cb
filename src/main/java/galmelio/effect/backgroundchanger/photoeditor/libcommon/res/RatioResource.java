/*
 * Holds an aspect ratio plus icon and thumbnail sizes on top of Resource, with no logic of its
 * own.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

public class RatioResource extends Resource {
    /**
     * In RatioPresets this is width divided by height, so 3:4 stores 0.75, while the entries
     * Original and Free store -1 and 0.
     */
    private float ratio;
    private int iconWidth;
    private int iconHeight;
    private int thumbnailWidth;

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
