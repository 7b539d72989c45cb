package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.net.Uri;

import app.core.shared.lib.common.util.ImageSaver;

/**
 * A null path passed to onSaveFinished marks a failed save. The error path switches to the UI thread
 * first.
 */
class SaveListener implements ImageSaver.SaveCallback {
    final PAAbsSquareActivity activity;

    SaveListener(PAAbsSquareActivity activity) {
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
