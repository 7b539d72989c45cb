/*
 * Relays events from the blur background panel to the editor activity. Loading show and hide
 * requests are posted to the UI thread through runOnUiThread, while a chosen tiled background goes
 * straight to the canvas's setBgRes.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import app.editor.panel.BlurBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

class BgListener implements BlurBarView.BlurListener {
    final PAAbsFreestyleActivity activity;

    BgListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideLoading() {
        activity.runOnUiThread(() -> activity.hideLoading());
    }

    @Override
    public void onBgSelected(TiledImageResource resource) {
        activity.freestyleView.setBgRes(resource);
    }

    @Override
    public void onShowLoading() {
        activity.runOnUiThread(() -> activity.showLoading());
    }
}
