/*
 * Forwards border panel changes to the activity's canvas: a picked colour resource is passed on as
 * the int its getSize returns, and a new width goes to setBorderSize with no range check here.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import app.editor.panel.BorderBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.SizedResource;

class BorderListener implements BorderBarView.BorderListener {
    final PAAbsFreestyleActivity activity;

    BorderListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBorderColorChanged(SizedResource color) {
        activity.freestyleView.setBorderColor(color.getSize());
    }

    @Override
    public void onBorderWidthChanged(int width) {
        activity.freestyleView.setBorderSize(width);
    }
}
