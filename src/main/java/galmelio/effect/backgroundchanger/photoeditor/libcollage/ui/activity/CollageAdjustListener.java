package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import lib.photo.editor.base.collage.source.CollageResources;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.CollageAdjustView;

/**
 * Sets the collage's frame widths from the adjust panel; the inner one is also kept as the shared
 * starting value of the panel's slider.
 */
class CollageAdjustListener implements CollageAdjustView.AdjustListener {
    final PAAbsCollageActivity activity;

    CollageAdjustListener(PAAbsCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInnerFrameChanged(int frame) {
        CollageResources.innerFrame = frame;
        activity.collageView.setInnerFrame(frame);
    }

    @Override
    public void onOuterFrameChanged(int frame) {
        activity.collageView.setOuterFrame(frame);
    }
}
