package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.view.MotionEvent;

import app.editor.panel.FilterBarView;
import app.editor.panel.FilterUtils;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;

/**
 * Routes filter panel events to the collage view. Selecting a filter and changing one both apply
 * it to the view.
 */
class FilterListener implements FilterBarView.FilterBarListener {
    final PAAbsFreestyleActivity activity;

    FilterListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(GpuFilterSource filter) {
        activity.freestyleView.setFilterRes(filter);
    }

    @Override
    public void onFilterClicked(GpuFilterSource filter, int flag) {
        // Click handling is handed to FilterUtils together with this listener.
        FilterUtils.onFilterClicked(this, filter, flag);
    }

    @Override
    public void onFilterTouch(MotionEvent event) {
        activity.freestyleView.onFilterTouch(event);
    }

    @Override
    public void onFilterChanged(GpuFilterSource filter, int flag) {
        activity.freestyleView.setFilterRes(filter);
    }
}
