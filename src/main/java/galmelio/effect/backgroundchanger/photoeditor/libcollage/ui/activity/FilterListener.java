/*
 * Passes filter-bar events to the activity's collageView. Touches are dispatched to it, and both a
 * pick and a confirm set the filter resource. The position given on apply is ignored.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.view.MotionEvent;

import app.editor.panel.FilterBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;

class FilterListener implements FilterBarView.FilterListener {

    final PAAbsCollageActivity activity;

    FilterListener(PAAbsCollageActivity collageActivity) {
        activity = collageActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Touches on the filter bar are handled by the collage view, not the bar.
        activity.collageView.dispatchTouch(event);
    }

    @Override
    public void onFilterSelected(GpuFilterSource filterSource) {
        // A pick changes the preview at once, with no separate confirm step.
        activity.collageView.setFilterRes(filterSource);
    }

    @Override
    public void onFilterApply(GpuFilterSource filterSource, int pos) {
        // Confirming sets the filter just as a pick does, so the preview shows exactly what is applied.
        activity.collageView.setFilterRes(filterSource);
    }
}
