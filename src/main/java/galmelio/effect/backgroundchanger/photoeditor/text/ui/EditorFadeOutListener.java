package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EditorFadeOutListener extends AnimatorListenerAdapter {

    final PATextView textView;
    private final View editor;

    EditorFadeOutListener(PATextView textView, View editor) {
        this.textView = textView;
        this.editor = editor;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Removes the editor that faded out, even when a newer one has opened since.
        this.textView.removeView(this.editor);
    }
}
