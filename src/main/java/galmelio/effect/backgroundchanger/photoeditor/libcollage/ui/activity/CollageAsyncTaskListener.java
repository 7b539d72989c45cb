package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.PACollageView;

/**
 * Shows the loading overlay while the collage view renders effects; the callbacks may come from
 * any thread.
 */
class CollageAsyncTaskListener implements PACollageView.OnAsyncTaskListener {
    final PAAbsCollageActivity activity;

    CollageAsyncTaskListener(PAAbsCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart(PACollageView view) {
        activity.runOnUiThread(activity::showLoading);
    }

    @Override
    public void onTaskEnd(PACollageView view) {
        activity.runOnUiThread(activity::hideLoading);
    }
}
