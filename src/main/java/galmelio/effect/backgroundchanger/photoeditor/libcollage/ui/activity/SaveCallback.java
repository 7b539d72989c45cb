package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.net.Uri;

import com.editor.lib.base.common.util.ImageSaveDispatcher;
import com.editor.lib.base.common.util.ImageSaver;

/**
 * Ends the save flow on the owning activity. A null path means the save failed.
 */
class SaveCallback implements ImageSaver.Callback {
    final SaveListener owner;

    SaveCallback(SaveListener saveListener) {
        owner = saveListener;
    }

    @Override
    public void onProgress(int progress) {
        ImageSaveDispatcher.onProgress(this, progress);
    }

    @Override
    public void onSaveFailed(Exception e) {
        // Failure is moved onto the UI thread. Success calls onSaveFinished on whichever thread
        // delivers it.
        owner.activity.runOnUiThread(() -> owner.activity.onSaveFinished(null));
    }

    @Override
    public void onSaveSucceeded(String savedPath, Uri savedUri) {
        owner.activity.onSaveFinished(savedPath);
    }
}
