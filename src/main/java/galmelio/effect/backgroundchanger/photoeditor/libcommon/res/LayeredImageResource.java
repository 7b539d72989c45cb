/*
 * Stores asset paths for eight image layers (top, bottom, mid, left, right, overlay, mask, light)
 * together with a strength value. Setters only store a path. Each load method reads its path
 * through the matching getter and passes it with the context to BitmapLoader.loadBitmap, and this
 * class keeps none of the bitmaps it returns.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.shared.lib.common.util.BitmapLoader;

public class LayeredImageResource extends Resource {
    private String topPath;
    private String bottomPath;
    private String midPath;
    private String leftPath;
    private String rightPath;
    private String overlayPath;
    private String maskPath;
    private String lightPath;
    /**
     * Never initialised, so it reads 0.0f until setStrength is called. None of the load methods
     * here use it.
     */
    private float strength;


    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Goes through getOverlayPath rather than the field, so a subclass that overrides the getter
     * changes which asset is loaded; the other load methods follow the same pattern.
     */
    public Bitmap loadOverlayBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getOverlayPath());
    }

    public void setOverlayPath(String name) {
        overlayPath = name;
    }

    public Bitmap loadLightBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getLightPath());
    }

    public void setLightPath(String path) {
        lightPath = path;
    }

    /**
     * The result comes straight from BitmapLoader, with no null check or caching in this class.
     */
    public Bitmap loadBottomBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getBottomPath());
    }

    public String getOverlayPath() {
        return overlayPath;
    }

    public void setBottomPath(String value) {
        bottomPath = value;
    }

    public Bitmap loadTopBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getTopPath());
    }

    public String getLightPath() {
        return lightPath;
    }

    public void setTopPath(String name) {
        topPath = name;
    }

    public float getStrength() {
        return strength;
    }

    public Bitmap loadLeftBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getLeftPath());
    }

    public void setLeftPath(String value) {
        leftPath = value;
    }

    public Bitmap loadMidBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getMidPath());
    }

    public String getBottomPath() {
        return bottomPath;
    }

    public void setMidPath(String name) {
        midPath = name;
    }

    public Bitmap loadRightBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getRightPath());
    }

    public String getTopPath() {
        return topPath;
    }

    public void setRightPath(String value) {
        rightPath = value;
    }

    public Bitmap loadMaskBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getMaskPath());
    }

    public String getLeftPath() {
        return leftPath;
    }

    public void setMaskPath(String value) {
        maskPath = value;
    }

    public String getMidPath() {
        return midPath;
    }

    public String getRightPath() {
        return rightPath;
    }

    public String getMaskPath() {
        return maskPath;
    }
}
