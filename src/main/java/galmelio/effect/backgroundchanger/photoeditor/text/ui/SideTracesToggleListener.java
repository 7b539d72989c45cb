/*
 * Click handler that turns side-trace drawing on or off for the shadow view's text and copies the
 * new state to the checkbox and the colour picker.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.view.View;

 class SideTracesToggleListener implements View.OnClickListener {

    final PAAdjustShadowView shadowView;

    SideTracesToggleListener(PAAdjustShadowView shadowView) {
        this.shadowView = shadowView;
    }

    @Override
    public void onClick(View view) {
        boolean isShowSideTrace;

        if (this.shadowView.editText.isShowSideTraces()) {
            isShowSideTrace = false;
            this.shadowView.editText.setShowSideTraces(false);
        } else {
            isShowSideTrace = true;
            this.shadowView.editText.setShowSideTraces(true);
        }

        // The checkbox and colour view follow the new state, so the picker is focusable only while
        // traces are shown; the text is then redrawn.
        this.shadowView.sideTracesCheck.setChecked(isShowSideTrace);
        this.shadowView.sideTracesColorView.setFocusable(isShowSideTrace);
        if (this.shadowView.editText != null) {
            this.shadowView.editText.invalidate();
        }

    }

}
