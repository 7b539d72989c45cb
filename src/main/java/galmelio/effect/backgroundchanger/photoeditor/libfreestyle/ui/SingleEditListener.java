/*
 * Handles the per-photo toolbar shown when one photo on the canvas is selected. Move, zoom, flip
 * and rotate buttons act on the canvas directly. Glitch and filter hide this toolbar and open the
 * matching panel. Crop opens a crop panel over the root view for the selected photo's source Uri.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.net.Uri;

import app.editor.panel.SinglePhotoEditView;

import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;

class SingleEditListener implements SinglePhotoEditView.SinglePhotoEditListener {
    final PAAbsFreestyleActivity activity;

    SingleEditListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomIn() {
        activity.freestyleView.zoomIn();
    }

    @Override
    public void onZoomOut() {
        activity.freestyleView.zoomOut();
    }

    @Override
    public void onFlipHorizontal() {
        activity.freestyleView.flipHorizontal();
    }

    @Override
    public void onFlipVertical() {
        activity.freestyleView.flipVertical();
    }

    @Override
    public void onRotateRight() {
        // onRotateRight passes 90 and onRotateLeft passes -90 to the same rotate call.
        activity.freestyleView.rotate(90);
    }

    @Override
    public void onClose() {
        activity.hideSinglePhotoEdit();
    }

    @Override
    public void onGlitch() {
        activity.singlePhotoEditView.hide();
        activity.showGlitchView(true);
    }

    @Override
    public void onMoveLeft() {
        activity.freestyleView.moveLeft();
    }

    @Override
    public void onRotateLeft() {
        activity.freestyleView.rotate(-90);
    }

    @Override
    public void onMoveRight() {
        activity.freestyleView.moveRight();
    }

    @Override
    public void onMoveUp() {
        activity.freestyleView.moveUp();
    }

    @Override
    public void onCrop() {
        // The selected drawer's index picks its source Uri from the media loader. A missing list
        // or an out-of-range index, for example index 3 with three Uris, gives null, and no crop
        // panel opens.
        int selected = activity.freestyleView.getCurSelectedFreestyleDrawer().getIndex();
        List<Uri> uris = activity.mediaLoader.getUris();
        final Uri src = uris == null || selected < 0 || selected >= uris.size() ? null : uris.get(selected);
        if (src == null) {
            return;
        }
        CropBarView cropView = new CropBarView(activity.getApplicationContext(), src);
        cropView.setCropCallback(new CropResultListener(this, cropView));
        // Added to the activity's root view, where onBackPressed finds it as the last child and
        // dismisses it.
        activity.rootView.addView(cropView);

        cropView.show(activity);
    }


    @Override
    public void onFilter() {
        activity.singlePhotoEditView.hide();
        activity.showFilterView(true);
    }

    @Override
    public void onMoveDown() {
        activity.freestyleView.moveDown();
    }
}
