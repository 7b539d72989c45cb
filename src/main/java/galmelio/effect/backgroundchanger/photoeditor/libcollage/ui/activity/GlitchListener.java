package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.view.MotionEvent;

import app.editor.panel.GlitchDispatcher;
import app.editor.panel.GlitchView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

/**
 * Routes glitch panel events to the activity's collage view.
 */
class GlitchListener implements GlitchView.OnGlitchListener {

    final PAAbsCollageActivity activity;

    GlitchListener(PAAbsCollageActivity collageActivity) {
        activity = collageActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.collageView.handleTouch(event);
    }

    @Override
    public void onGlitchSelected(ImageEffectResource glitch) {
        activity.collageView.setGlitchRes(glitch);
    }

    @Override
    public void onGlitchSelectedAt(ImageEffectResource glitch, int pos) {
        // Positional selection applies the glitch directly, the same as plain selection. Only
        // previews go to the dispatcher.
        activity.collageView.setGlitchRes(glitch);
    }

    @Override
    public void onGlitchPreviewed(ImageEffectResource glitch, int pos) {
        // Falls back to the listener's default behaviour.
        GlitchDispatcher.onGlitchPreviewed(this, glitch, pos);
    }
}
