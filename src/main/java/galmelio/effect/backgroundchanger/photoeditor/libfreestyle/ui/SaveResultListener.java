/*
 * Reports the result of saving the rendered image to the activity. A failure becomes
 * onSaveFinished(null), posted to the UI thread, while success passes the saved file path on and
 * leaves the Uri unused.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.net.Uri;

import app.core.shared.lib.common.util.ImageSaver;

class SaveResultListener implements ImageSaver.SaveCallback {
    final PAAbsFreestyleActivity activity;

    SaveResultListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(() -> activity.onSaveFinished(null));
    }

    @Override
    public void onSaved(String path, Uri uri) {
        activity.onSaveFinished(path);
    }
}
