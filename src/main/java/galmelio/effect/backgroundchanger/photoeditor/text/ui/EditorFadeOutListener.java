package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EditorFadeOutListener extends AnimatorListenerAdapter {

    final PATextView textView;

    EditorFadeOutListener(PATextView nstaTextView) {
        this.textView = nstaTextView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Reads editView when the fade ends, so it removes whichever editor is current at that
        // moment.
        this.textView.removeView(this.textView.editView);
    }
}
