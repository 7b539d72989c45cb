/*
 * Holds one image adjustment's settings on top of Resource: its adjustment type, an icon URL for
 * the selected state, and a changed flag. Each is set and read through plain accessors with no
 * checks.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

public class AdjustmentConfig extends Resource {
    private String selectedIconUrl;
    private AdjustmentType type;
    private boolean changed;

    public void setType(AdjustmentType adjustmentType) {
        type = adjustmentType;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public AdjustmentType getType() {
        return type;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    /**
     * Returns the value stored by setChanged, which is false until that setter is called.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Reordering these constants changes their ordinal() values.
     */
    public static enum AdjustmentType {
        BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, SHARPEN, WHITE_BALANCE, HIGHLIGHT, SHADOW
    }
}
