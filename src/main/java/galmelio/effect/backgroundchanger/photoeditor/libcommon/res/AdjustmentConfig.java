package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

public class AdjustmentConfig extends Resource {
    private String label;
    private AdjustmentType type;
    private boolean enabled2;

    /**
     * Despite the name, this sets the adjustment type returned by getType().
     */
    public void setGroup(AdjustmentType adjustmentType) {
        type = adjustmentType;
    }

    public void setEnabled2(boolean enabled) {
        enabled2 = enabled;
    }

    public void setLabel(String filtername) {
        label = filtername;
    }

    public AdjustmentType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the value stored by setEnabled2, which is false until that setter is called.
     */
    public boolean isEnabled() {
        return enabled2;
    }

    public static enum AdjustmentType {
        BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, SHARPEN, WHITE_BALANCE, HIGHLIGHT, SHADOW
    }
}
