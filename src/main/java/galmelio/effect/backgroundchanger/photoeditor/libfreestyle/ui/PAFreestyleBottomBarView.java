/*
 * Freestyle variant of the bottom toolbar, supplying its layout, the id of the container holding
 * its buttons and a per-item width.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.panel.BottomBarView;
import app.core.shared.lib.common.util.DensityUtils;

import photoeditor.photoart.effect.photoedit.libfreestyle.R;

public class PAFreestyleBottomBarView extends BottomBarView {
    public PAFreestyleBottomBarView(@NonNull Context context) {
        super(context);
    }

    public PAFreestyleBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_freestyle_items_container;
    }

    @Override
    protected int getItemWidth() {
        // Five and a half items fit across the screen width; on a 1080 px wide screen each is
        // (int)(1080 / 5.5) = (int)196.36 = 196 px, the cast truncating.
        return (int) (DensityUtils.getScreenWidth(getContext()) / 5.5f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_freestyle_bottom_bar;
    }
}
