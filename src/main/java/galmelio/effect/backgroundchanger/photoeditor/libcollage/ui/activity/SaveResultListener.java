/*
 * Passes the ImageSaver outcome to the activity. On failure it sends a null path, posted to the UI
 * thread; on success it sends the saved path.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.net.Uri;

import app.core.shared.lib.common.util.ImageSaver;

class SaveResultListener implements ImageSaver.SaveCallback {
    final SaveListener owner;

    SaveResultListener(SaveListener saveListener) {
        owner = saveListener;
    }

    @Override
    public void onError(Exception e) {
        owner.activity.runOnUiThread(() -> owner.activity.onSaveFinished(null));
    }

    @Override
    public void onSaved(String savedPath, Uri savedUri) {
        // Not wrapped in runOnUiThread, so it runs on whatever thread ImageSaver uses for this
        // callback. The Uri is not passed on.
        owner.activity.onSaveFinished(savedPath);
    }
}
