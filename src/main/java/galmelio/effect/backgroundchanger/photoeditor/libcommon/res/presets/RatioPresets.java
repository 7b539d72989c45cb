/*
 * Builds twelve aspect-ratio choices at construction. Each has a title, a width-over-height ratio
 * and an icon size given in dp and converted to pixels for the current screen density. Original
 * and Free store -1 and 0 instead of a quotient.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets;

import android.content.Context;

import app.core.shared.lib.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.RatioResource;

public class RatioPresets {
    private List<RatioResource> ratios;

    public RatioPresets(Context context) {
        loadRatios(context);
    }

    /**
     * Thumbnail width is not set here and stays 0.
     */
    private RatioResource createRatio(Context context, String title, float ratio, int iconW, int iconH) {
        RatioResource resource = new RatioResource();
        resource.setTitle(title);
        resource.setRatio(ratio);
        resource.setIconWidth(DensityUtils.dpToPx(context, iconW));
        resource.setIconHeight(DensityUtils.dpToPx(context, iconH));
        return resource;
    }

    public List<RatioResource> getRatios() {
        return ratios;
    }

    /**
     * Public, and it replaces the list with a new one, so a list fetched from getRatios before a
     * reload keeps the old entries. Icon shapes follow the ratio: 16:9 stores 16f/9, about 1.78,
     * with a 48 by 28 dp icon.
     */
    public void loadRatios(Context context) {
        ratios = new ArrayList<RatioResource>();
        ratios.add(createRatio(context, "Original", -1, 49, 48));
        ratios.add(createRatio(context, "Free", 0, 49, 48));
        ratios.add(createRatio(context, "Gold", 0.618f, 34, 48));
        ratios.add(createRatio(context, "1:1", 1, 48, 48));
        ratios.add(createRatio(context, "3:4", 3f / 4, 38, 48));
        ratios.add(createRatio(context, "4:3", 4f / 3, 48, 42));
        ratios.add(createRatio(context, "9:16", 9f / 16, 29, 48));
        ratios.add(createRatio(context, "16:9", 16f / 9, 48, 28));
        ratios.add(createRatio(context, "4:5", 4f / 5, 42, 48));
        ratios.add(createRatio(context, "5:4", 5f / 4, 48, 42));
        ratios.add(createRatio(context, "2:3", 2f / 3, 30, 48));
        ratios.add(createRatio(context, "3:2", 3f / 2, 48, 30));
    }
}
