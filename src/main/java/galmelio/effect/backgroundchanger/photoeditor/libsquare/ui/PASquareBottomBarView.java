/*
 * Bottom bar of the square editor. It supplies the layout, item container and item width, and
 * marks the crop item as not selectable.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.panel.BottomBarView;
import app.core.shared.lib.common.util.DensityUtils;

import photoeditor.effect.backgroundchanger.backgrounderaser.libsquare.R;

public class PASquareBottomBarView extends BottomBarView {

    public PASquareBottomBarView(@NonNull Context context) {
        super(context);
        setupDefaultItems();
    }

    public PASquareBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDefaultItems();
    }

    private void setupDefaultItems() {
        // Crop opens an overlay instead of a panel, so its item is marked as not staying selected.
        setCannotSelectedItemView(R.id.btn_crop);
    }

    @Override
    protected int getItemWidth() {
        // The screen width divided by 5.5, so five and a half items fit across; a 1080 px screen
        // gives 196 px per item.
        return (int) (DensityUtils.getScreenWidth(getContext()) / 5.5f);
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_square_items_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_square_bottom_bar;
    }
}
