/*
 * Passes glitch-panel events to the activity's collageView. Touches are dispatched to it, and both
 * preview and change set the glitch resource. The position given on a change is ignored.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.view.MotionEvent;

import app.editor.panel.GlitchView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

class GlitchListener implements GlitchView.GlitchListener {

    final PAAbsCollageActivity activity;

    GlitchListener(PAAbsCollageActivity collageActivity) {
        activity = collageActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Touches on the glitch panel go to the collage view.
        activity.collageView.dispatchTouch(event);
    }

    @Override
    public void onGlitchPreview(ImageEffectResource glitch) {
        // The preview sets the same resource that a confirmed change would.
        activity.collageView.setGlitchRes(glitch);
    }

    @Override
    public void onGlitchChanged(ImageEffectResource glitch, int pos) {
        // Positional selection applies the glitch directly, the same as plain selection.
        activity.collageView.setGlitchRes(glitch);
    }
}
