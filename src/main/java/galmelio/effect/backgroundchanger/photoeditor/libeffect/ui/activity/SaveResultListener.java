/*
 * Reports an ImageSaver result to the activity's onSaveFinished. A failure passes a null path on
 * the UI thread, and a success passes the saved file path.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.net.Uri;

import app.core.shared.lib.common.util.ImageSaver;

class SaveResultListener implements ImageSaver.SaveCallback {
    final PAAbsEffectActivity activity;

    SaveResultListener(PAAbsEffectActivity activity){
        this.activity = activity;
    }


    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(() -> activity.onSaveFinished(null));
    }

    @Override
    public void onSaved(String path, Uri imageUri) {
        // Unlike onError, this calls onSaveFinished without switching threads.
        activity.onSaveFinished(path);
    }
}
