/*
 * Reacts to a price lookup by having PAVipActivity refresh its price text and show the saved
 * one-time price after "Only ". The passed price is not read, and a failure changes nothing.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

class PriceDisplayCallback implements VipManager.PriceCallback {
    private final PAVipActivity activity;

    PriceDisplayCallback(PAVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrice(String price) {
        activity.updatePriceText();
        activity.oneTimePriceText.setText("Only " + VipManager.getOneTimePrice(activity));
    }

    @Override
    public void onPriceFailed() {
    }
}
