package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

/**
 * Each edit button maps one-to-one onto the canvas method of the same name. No state is kept here.
 */
class EditFuncListener implements SquareEditView.EditItemClickListener {
    final PAAbsSquareActivity activity;

    EditFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void flip() {
        activity.squareView.flip();
    }

    @Override
    public void zoomOut() {
        activity.squareView.zoomOut();
    }

    @Override
    public void zoomIn() {
        activity.squareView.zoomIn();
    }

    @Override
    public void mirror() {
        activity.squareView.mirror();
    }

    @Override
    public void fullScreen() {
        activity.squareView.fullScreen();
    }

    @Override
    public void centerInside() {
        activity.squareView.centerInside();
    }
}
