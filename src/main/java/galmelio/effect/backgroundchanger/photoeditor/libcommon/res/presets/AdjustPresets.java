/*
 * Builds the fixed list of eight photo-adjustment tools. Each entry pairs an AdjustmentType with a
 * normal icon and a selected icon from the app's adjust assets, plus a localized title. The list
 * is made once in the constructor, and getItems hands back that same list, so all callers share it
 * and an edit by one caller is visible to the others.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.AdjustmentConfig;

public class AdjustPresets {

    private List<AdjustmentConfig> items;

    public AdjustPresets(Context context) {
        populateItems(context);
    }

    /**
     * Creates one entry: the first URL is the unselected icon and the second the selected one,
     * matching the _n and _s file suffixes.
     */
    private AdjustmentConfig createItem(String iconUrl, String selectedIconUrl, AdjustmentConfig.AdjustmentType type, String title) {
        AdjustmentConfig item = new AdjustmentConfig();
        item.setIconUrl(iconUrl);
        item.setSelectedIconUrl(selectedIconUrl);
        item.setType(type);
        item.setTitle(title);
        return item;
    }

    /**
     * Titles are read through context.getString here, so they stay in the language active at
     * construction, and a locale change needs a new AdjustPresets. The list order is the order of
     * these adds.
     */
    private void populateItems(Context context) {
        items = new ArrayList<>();
        items.add(createItem("file:///android_asset/adjust/abc_aj_brightness_n.png", "file:///android_asset/adjust/abc_aj_brightness_s.png", AdjustmentConfig.AdjustmentType.BRIGHTNESS, context.getString(R.string.adjust_brightness)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_contrast_n.png", "file:///android_asset/adjust/abc_aj_contrast_s.png", AdjustmentConfig.AdjustmentType.CONTRAST, context.getString(R.string.adjust_contrast)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_saturation_n.png", "file:///android_asset/adjust/abc_aj_saturation_s.png", AdjustmentConfig.AdjustmentType.SATURATION, context.getString(R.string.adjust_saturation)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_exposure_n.png", "file:///android_asset/adjust/abc_aj_exposure_s.png", AdjustmentConfig.AdjustmentType.EXPOSURE, context.getString(R.string.adjust_exposure)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_white_balance_n.png", "file:///android_asset/adjust/abc_aj_white_balance_s.png", AdjustmentConfig.AdjustmentType.WHITE_BALANCE, context.getString(R.string.adjust_white)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_highlight_n.png", "file:///android_asset/adjust/abc_aj_highlight_s.png", AdjustmentConfig.AdjustmentType.HIGHLIGHT, context.getString(R.string.adjust_high)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_shadow_n.png", "file:///android_asset/adjust/abc_aj_shadow_s.png", AdjustmentConfig.AdjustmentType.SHADOW, context.getString(R.string.adjust_shadow)));
        items.add(createItem("file:///android_asset/adjust/abc_aj_sharpen_n.png", "file:///android_asset/adjust/abc_aj_sharpen_s.png", AdjustmentConfig.AdjustmentType.SHARPEN, context.getString(R.string.adjust_sharpen)));
    }

    /**
     * The Context argument is not read; the list built in the constructor is returned.
     */
    public List<AdjustmentConfig> getItems(Context context) {
        return items;
    }
}
