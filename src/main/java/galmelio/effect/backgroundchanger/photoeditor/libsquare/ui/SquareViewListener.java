/*
 * Given to the square view as its async task listener in initViews; it holds the activity but adds
 * no overrides of its own.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import galmelio.effect.backgroundchanger.photoeditor.libsquare.core.PASquareView;

class SquareViewListener implements PASquareView.AsyncTaskListener {
    final PAAbsSquareActivity activity;

    SquareViewListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }
}
