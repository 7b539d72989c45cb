/*
 * Edit activity base that shows a non-cancelable saving dialog, and when a save ends, dismisses it
 * and toasts either failure or the saved path.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class BaseEditActivity extends BaseActivity {
    private int editingState = stateNormal;
    private ProgressDialog saveProgress;

    public void setEditingState(int state) {
        editingState = state;
    }

    public void showSaveProgress() {
        // Built once and reused by later saves.
        if (saveProgress == null) {
            saveProgress = new ProgressDialog(this);
            saveProgress.setMessage(getString(R.string.base_edit_saving));
            saveProgress.setCancelable(false);
        }
        saveProgress.show();
    }

    public void onSaveFinished(String path) {
        // Can be called from any thread, since the work is posted to the UI thread; a null path
        // means the save failed.
        runOnUiThread(() -> {
            if (saveProgress != null) {
                saveProgress.dismiss();
            }
            if (path == null) {
                Toast.makeText(this, R.string.base_edit_save_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.base_edit_saved, path), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void exitEdit() {
        finish();
    }
}
