/*
 * Connects the filter panel to the canvas. Previewing a filter and applying one both just set it
 * on the canvas, and the list position of an applied filter is ignored. Touches on the panel are
 * handed to the canvas's dispatchTouch.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.view.MotionEvent;

import app.editor.panel.FilterBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;

class FilterListener implements FilterBarView.FilterListener {
    final PAAbsFreestyleActivity activity;

    FilterListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(GpuFilterSource filter) {
        activity.freestyleView.setFilterRes(filter);
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.freestyleView.dispatchTouch(event);
    }

    @Override
    public void onFilterApply(GpuFilterSource filter, int position) {
        activity.freestyleView.setFilterRes(filter);
    }
}
