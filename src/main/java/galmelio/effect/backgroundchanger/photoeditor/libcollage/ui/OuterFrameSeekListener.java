/*
 * Turns outer-slider progress into a frame width and passes it to the owner's AdjustListener, if
 * one is set. Touch start and stop are ignored.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui;

import android.widget.SeekBar;

class OuterFrameSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CollageAdjustView owner;

    OuterFrameSeekListener(CollageAdjustView collageAdjustView) {
        owner = collageAdjustView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0-100 maps onto a frame width of 0-60.
        int frame = Math.round(progress * 1.0f / 100.0f * 60.0f);
        // fromUser is not checked, so changes made in code are reported too.
        if (owner.listener != null) {
            owner.listener.onOuterFrameChanged(frame);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
