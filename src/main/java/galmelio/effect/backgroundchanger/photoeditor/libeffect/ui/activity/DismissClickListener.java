/*
 * Click handler for a dialog button that dismisses the dialog, but only while its owning activity
 * is not finishing.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final PAAbsEffectActivity activity;
    final Dialog dialog;

    DismissClickListener(PAAbsEffectActivity activity,Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
