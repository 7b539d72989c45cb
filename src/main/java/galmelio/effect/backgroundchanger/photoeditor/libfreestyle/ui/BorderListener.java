package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import app.editor.panel.BorderBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.SizedResource;

/**
 * Sends border size and colour choices from the border panel straight to the collage view.
 */
class BorderListener implements BorderBarView.BorderBarListener {
    final PAAbsFreestyleActivity activity;

    BorderListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBorderSizeSelected(SizedResource barRes) {
        activity.freestyleView.setBorderSize(barRes.getSize());
    }

    @Override
    public void onBorderColorSelected(int color) {
        activity.freestyleView.setBorderColor(color);
    }
}
