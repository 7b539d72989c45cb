/*
 * Turns the canvas's async task start and end callbacks into showing and hiding the activity's
 * loading overlay. Each is posted through runOnUiThread, so the overlay views are touched on the
 * main thread.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.PAFreestyleView;

class FreestyleLoadingListener implements PAFreestyleView.OnAsyncTaskListener {
    final PAAbsFreestyleActivity activity;

    FreestyleLoadingListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart(PAFreestyleView freestyleContentView) {
        activity.runOnUiThread(() -> activity.showLoading());
    }

    @Override
    public void onTaskEnd(PAFreestyleView freestyleContentView) {
        activity.runOnUiThread(() -> activity.hideLoading());
    }
}
