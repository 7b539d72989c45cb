/*
 * Handles the first stage of saving. When the collage view hands over its bitmap, the bitmap is
 * written as a PNG to DCIM through ImageSaver, and SaveResultListener reports the result. If
 * rendering fails, the activity gets onSaveFinished(null) and an error toast.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.core.shared.lib.common.util.ImageSaver;

import photoeditor.photoart.effect.photoedit.libcollage.R;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.PACollageView;

class SaveListener implements PACollageView.OnBitmapSaveListener {
    /**
     * Package-private so SaveResultListener can reach the activity through this object.
     */
    final PAAbsCollageActivity activity;

    SaveListener(PAAbsCollageActivity collageActivity) {
        activity = collageActivity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The result comes back through SaveResultListener, which closes the flow on the activity.
        ImageSaver.saveBitmap(activity.getApplicationContext(), bitmap, ImageSaver.Directory.DCIM, Bitmap.CompressFormat.PNG, new SaveResultListener(this));
    }

    @Override
    public void onError(Throwable th) {
        // Both steps run on the UI thread, whatever thread reports the error. A null path tells
        // the activity that the save failed.
        activity.runOnUiThread(() -> {
            activity.onSaveFinished(null);
            Toast.makeText(activity.getApplicationContext(), R.string.save_image_error_tip, Toast.LENGTH_SHORT).show();
        });
    }
}
