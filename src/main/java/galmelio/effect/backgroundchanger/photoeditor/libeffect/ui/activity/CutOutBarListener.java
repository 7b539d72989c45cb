/*
 * Relays the cut-out bar's outcome back to the effect activity. A finished cut-out always hides
 * the bar, and only a successful one with a bitmap stores the new mask and shows the cut-out in
 * the effect view. Cancelling hides the bar if a person mask exists and otherwise finishes the
 * activity.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.graphics.Bitmap;

import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.CutOutBarView;

class CutOutBarListener implements CutOutBarView.CutOutListener {
    final PAAbsEffectActivity activity;
    final CutOutBarView cutOutView;

    CutOutBarListener(PAAbsEffectActivity activity, CutOutBarView cutOutView) {
        this.activity = activity;
        this.cutOutView = cutOutView;
    }


    @Override
    public void onCutOutDone(boolean success, Bitmap cutOutBitmap, Bitmap maskBitmap) {
        // Set whatever the outcome, so a later cancel or back press only hides the bar.
        activity.hasPersonMask = true;
        cutOutView.hide(activity);
        if (success) {
            if (cutOutBitmap != null) {
                activity.maskBitmap = maskBitmap;
                if (activity.effectView != null) {
                    activity.effectView.setBitmap(cutOutBitmap);
                }
            }
        }

    }

    @Override
    public void onCancel() {
        if(activity.hasPersonMask){
            cutOutView.hide(activity);
        }else {
            activity.finish();
        }
    }
}
