package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Every cell of the photo grid is one photo, one span wide.
 */
final class MultiPickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    MultiPickerSpanSizeLookup(PAAbsMultiImagePickerActivity activity) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
