/*
 * Forwards glitch-panel events to the square view. Touches are passed through, previews apply the
 * effect with false, and changes commit it with true.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.view.MotionEvent;

import app.editor.panel.GlitchView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

class GlitchFuncListener implements GlitchView.GlitchListener {
    final PAAbsSquareActivity activity;

    GlitchFuncListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.squareView.dispatchTouch(event);
    }

    @Override
    public void onGlitchPreview(ImageEffectResource effectResource) {
        activity.squareView.applyGlitch(effectResource, false);
    }

    @Override
    public void onGlitchChanged(ImageEffectResource effectResource, int repeat) {
        // The repeat count is not passed on; only the effect resource is committed.
        activity.squareView.applyGlitch(effectResource, true);
    }
}
