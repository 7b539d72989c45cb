/*
 * Forwards each progress change, whether made by the user or not, to the owner's listener after
 * scaling it.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui;

import android.widget.SeekBar;

/**
 * Sends inner-frame slider moves to the owner's listener as a frame width from 0 to 60.
 */
class InnerFrameSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CollageAdjustView owner;

    InnerFrameSeekListener(CollageAdjustView collageAdjustView) {
        owner = collageAdjustView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Scales progress by 60/100 and rounds: 50 gives 30, and 33 gives 19.8, so 20.
        int frame = Math.round(progress * 1.0f / 100.0f * 60.0f);
        // Changes made before a listener is set are dropped.
        if (owner.listener != null) {
            owner.listener.onInnerFrameChanged(frame);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
