/*
 * A bottom bar for the collage screen. It gives the base BottomBarView its layout, the id of the
 * container that holds the items, and a fixed item width. The base class decides how these are
 * used.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.panel.BottomBarView;
import app.core.shared.lib.common.util.DensityUtils;

import photoeditor.photoart.effect.photoedit.libcollage.R;

public class PACollageBottomBarView extends BottomBarView {
    public PACollageBottomBarView(@NonNull Context context) {
        super(context);
    }

    public PACollageBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_collage_items_container;
    }

    @Override
    protected int getItemWidth() {
        // One item is the screen width divided by 5.5, so five items and half of a sixth fill the
        // width. For example, 1080 px gives 196 px, truncated from 196.36.
        return (int) (DensityUtils.getScreenWidth(getContext()) / 5.5f);
    }
}
