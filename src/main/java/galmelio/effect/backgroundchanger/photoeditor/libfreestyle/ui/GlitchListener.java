/*
 * Forwards callbacks from a GlitchView to the activity's freestyleView. Raw touch events are
 * passed through with dispatchTouch. Each glitch resource, whether previewed or committed, is
 * applied with setGlitchRes. The only state it keeps is the activity reference given at
 * construction.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.view.MotionEvent;

import app.editor.panel.GlitchView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

class GlitchListener implements GlitchView.GlitchListener {

    final PAAbsFreestyleActivity activity;

    GlitchListener(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent ev) {
        this.activity.freestyleView.dispatchTouch(ev);
    }

    @Override
    public void onGlitchPreview(ImageEffectResource res) {
        this.activity.freestyleView.setGlitchRes(res);
    }

    /**
     * The index is not used here. Only the resource is applied, the same as in onGlitchPreview.
     */
    @Override
    public void onGlitchChanged(ImageEffectResource res, int glitchIndex) {
        this.activity.freestyleView.setGlitchRes(res);
    }
}
