/*
 * Forwards filter-panel events to the square view. Touches are passed through, a selected filter
 * is applied as a preview (false), and an applied filter is committed (true).
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.view.MotionEvent;

import app.editor.panel.FilterBarView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;

class FilterFuncListener implements FilterBarView.FilterListener {
    final PAAbsSquareActivity activity;

    FilterFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.squareView.dispatchTouch(event);
    }

    @Override
    public void onFilterSelected(GpuFilterSource filterSource) {
        // Selection only previews the filter; the false flag separates it from the committing call
        // below.
        activity.squareView.applyFilter(filterSource, false);
    }

    @Override
    public void onFilterApply(GpuFilterSource filterSource, int position) {
        // The position argument is not used; only the filter source is committed.
        activity.squareView.applyFilter(filterSource, true);
    }
}
