/*
 * Connects the blur panel to the activity. Loading show and hide requests are moved onto the UI
 * thread, and a chosen blurred background is set on the square view, with a fit-mode scale reset.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import app.editor.panel.BlurBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

class BlurFuncListener implements BlurBarView.BlurListener {
    final PAAbsSquareActivity activity;

    BlurFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideLoading() {
        // Because of runOnUiThread, the panel may call this from any thread; hideLoading itself
        // touches views directly.
        activity.runOnUiThread(() -> activity.hideLoading());
    }

    @Override
    public void onBgSelected(TiledImageResource selectedBg) {
        activity.squareView.setBgRes(selectedBg);
        // In fit mode, a new background resets the scale to 1.0, and the fit/original toggle is
        // refreshed to match the resulting mode.
        if (activity.squareView.isFitMode()) {
            activity.squareView.setScale(1.0f);
            activity.updateOriginalToggle();
        }
    }

    @Override
    public void onShowLoading() {
        activity.runOnUiThread(() -> activity.showLoading());
    }
}
