/*
 * Relays border panel changes to the square view. A colour pick and a width change each map to one
 * setter, and no state is held here.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import app.editor.panel.BorderBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.SizedResource;

class BorderFuncListener implements BorderBarView.BorderListener {
    final PAAbsSquareActivity activity;

    BorderFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBorderColorChanged(SizedResource sizedResource) {
        // The colour value passed on is the resource's getSize() result, not a separate colour
        // field.
        activity.squareView.setBorderColor(sizedResource.getSize());
    }

    @Override
    public void onBorderWidthChanged(int width) {
        activity.squareView.setBorderWidth(width);
    }
}
