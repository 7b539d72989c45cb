package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.net.Uri;

import base.lib.common.core.edit.util.SaveTask;

/**
 * A null path passed to onImageSaved marks a failed save. The error path switches to the UI thread
 * first.
 */
class SaveListener implements SaveTask.SaveCallback {
    final PAAbsSquareActivity activity;

    SaveListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(() -> activity.onImageSaved((String) null));
    }

    @Override
    public void onSaved(String path, Uri uri) {
        activity.onImageSaved(path);
    }
}
