/*
 * Gives every position in the multi picker's grid a span of one cell, so items fill the columns
 * one by one with no full-width rows.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class MultiPickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    MultiPickerSpanSizeLookup(PAAbsMultiImagePickerActivity activity) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
