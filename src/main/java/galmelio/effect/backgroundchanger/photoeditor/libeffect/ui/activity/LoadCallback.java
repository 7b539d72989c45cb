package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.net.Uri;

import app.core.shared.lib.common.util.ImageSaveCallbacks;
import app.core.shared.lib.common.util.ProgressDispatcher;

/**
 * Relays save progress and outcome from ImageSaver to the activity.
 */
class LoadCallback implements ImageSaveCallbacks.Listener {
    final PAAbsEffectActivity activity;

    LoadCallback(PAAbsEffectActivity activity){
        this.activity = activity;
    }


    @Override
    public void onProgress(int progress) {
        ProgressDispatcher.dispatchProgress(this, progress);
    }

    @Override
    public void onError(Exception e) {
        // Switches to the UI thread and passes a null path to report the failure.
        activity.runOnUiThread(() -> activity.onImageSaved((String) null));
    }

    @Override
    public void onSuccess(String path, Uri imageUri) {
        // Unlike onError, this calls onImageSaved without switching threads.
        activity.onImageSaved(path);
    }
}
