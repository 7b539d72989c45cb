/*
 * Maps each edit-panel button to one square view operation. Flip, mirror, zoom in and zoom out,
 * full fill, and center-inside are forwarded with no state or checks here.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

class EditFuncListener implements SquareEditView.EditItemClickListener {
    final PAAbsSquareActivity activity;

    EditFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlip() {
        activity.squareView.flip();
    }

    @Override
    public void onZoomOut() {
        activity.squareView.zoomOut();
    }

    @Override
    public void onZoomIn() {
        activity.squareView.zoomIn();
    }

    @Override
    public void onMirror() {
        activity.squareView.mirror();
    }

    @Override
    public void onFull() {
        // "Full" maps to fullScreen and "center inside" maps to centerInside on the square view.
        activity.squareView.fullScreen();
    }

    @Override
    public void onCenterInside() {
        activity.squareView.centerInside();
    }
}
