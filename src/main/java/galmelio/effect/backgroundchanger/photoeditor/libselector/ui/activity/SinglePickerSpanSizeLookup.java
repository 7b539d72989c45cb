package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Every cell of the photo grid is one photo, one span wide.
 */
final class SinglePickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    SinglePickerSpanSizeLookup(PAAbsSingleImagePickerActivity activity) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
