/*
 * Passes adjust-panel events to the activity's square view. Touches go straight through, and each
 * adjusted filter group is applied with the panel's own preview flag, so the panel decides whether
 * a change is temporary or final.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.view.MotionEvent;

import app.editor.panel.AdjustPanel;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

class AdjustFuncListener implements AdjustPanel.AdjustListener {
    final PAAbsSquareActivity activity;

    AdjustFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.squareView.dispatchTouch(event);
    }

    @Override
    public void onAdjusted(GPUImageFilterGroup filter, boolean preview) {
        activity.squareView.applyAdjust(filter, preview);
    }
}
