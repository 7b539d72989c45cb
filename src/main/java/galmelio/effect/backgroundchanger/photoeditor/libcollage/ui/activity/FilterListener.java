package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.view.MotionEvent;

import com.editor.lib.base.common.view.FilterDispatcher;
import com.editor.lib.base.common.view.FilterView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;

/**
 * Routes filter panel events to the activity's collage view.
 */
class FilterListener implements FilterView.OnFilterListener {

    final PAAbsCollageActivity activity;

    FilterListener(PAAbsCollageActivity collageActivity) {
        activity = collageActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Touches on the panel are passed on so the collage can respond to them.
        activity.collageView.handleTouch(event);
    }

    @Override
    public void onFilterSelected(GpuFilterSource filterSource) {
        activity.collageView.setFilterRes(filterSource);
    }

    @Override
    public void onFilterSelectedAt(GpuFilterSource filterSource, int pos) {
        // Falls back to the listener's default behaviour.
        FilterDispatcher.onFilterSelectedAt(this, filterSource, pos);
    }

    @Override
    public void onFilterPreviewed(GpuFilterSource filterSource, int pos) {
        // Previewing applies the filter just as selecting does, so a preview shows exactly what a
        // pick would.
        activity.collageView.setFilterRes(filterSource);
    }
}
