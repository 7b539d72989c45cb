/*
 * Maps purchase progress onto PAVipActivity's screen. Start shows the loading state, and success
 * restores the continue button and closes the VIP page. An error only restores the continue
 * button.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

class PurchaseResultHandler implements VipManager.PurchaseListener {
    private final PAVipActivity activity;

    PurchaseResultHandler(PAVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onSuccess() {
        activity.showContinueButton();
        activity.closeVipPage();
    }

    @Override
    public void onError() {
        activity.showContinueButton();
    }
}
