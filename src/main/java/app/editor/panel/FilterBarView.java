/*
 * Lists six GPU filters in a ListBarView and draws each icon by running the filter on the preview
 * bitmap. A pick calls onFilterSelected for a preview, and a press on the compare control passes
 * the touch through. Confirm calls onFilterApply with the selected filter and its index before the
 * base class closes the panel.
 */
package app.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import core.android.app.lib.base.model.EffectKind;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;

/**
 * The filter list. A pick previews the filter, the confirm control applies it.
 */
public class FilterBarView extends ListBarView<GpuFilterSource> {
    private FilterListener listener;

    public FilterBarView(Context context, Bitmap preview) {
        super(context, createFilters());
        thumbSource = preview;
        showCompare();
    }

    private static List<GpuFilterSource> createFilters() {
        EffectKind vip = new EffectKind();
        List<GpuFilterSource> filters = new ArrayList<>();
        String[] names = {"Original", "Warm", "Cool", "Mono", "Fade", "Vivid"};
        for (int i = 0; i < names.length; i++) {
            GpuFilterSource filter = new GpuFilterSource();
            filter.setTitle(names[i]);
            if (i > 0) {
                filter.setAssetName("file:///android_asset/filter/lut_" + names[i].toLowerCase() + ".png");
            }
            // Only Fade and Vivid, at indexes 4 and 5, join the vip group.
            if (i > 3) {
                filter.setGroup(vip);
            }
            filters.add(filter);
        }
        return filters;
    }

    @Override
    protected void bindIcon(GpuFilterSource item, ImageView icon) {
        // Cleared first, so a reused icon shows no earlier thumbnail while this one is made.
        icon.setImageBitmap(null);
        if (thumbSource != null) {
            item.applyFilter(getContext(), thumbSource, bitmap -> {
                // The result is shown only if the icon's tag is still this item, so a late result
                // for a view rebound to another filter is dropped.
                if (icon.getTag() == item) {
                    icon.setImageBitmap(bitmap);
                }
            });
        }
    }

    public void setOnFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public GpuFilterSource getCurSelectedFilterRes() {
        return getSelectedItem();
    }

    @Override
    protected void onPick(GpuFilterSource item, int position) {
        if (listener != null) {
            listener.onFilterSelected(item);
        }
    }

    @Override
    protected void onCompareTouch(MotionEvent event) {
        if (listener != null) {
            listener.onTouch(event);
        }
    }

    @Override
    protected void onConfirm() {
        // selected below 0 means nothing was picked, so no filter is applied, though the panel
        // still closes.
        if (listener != null && selected >= 0) {
            listener.onFilterApply(items.get(selected), selected);
        }
        // Called after the apply report, so the listener sees the filter before the panel closes.
        super.onConfirm();
    }

    public interface FilterListener {
        void onTouch(MotionEvent event);

        void onFilterSelected(GpuFilterSource filter);

        void onFilterApply(GpuFilterSource filter, int position);
    }
}
