/*
 * Refreshes the VIP state through VipManager.initVipState once a billing connection is set up
 * successfully. A failed setup or a later disconnection does nothing.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class ConnectionListener implements BillingClientStateListener {
    private final Context context;

    ConnectionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Any code other than OK, such as an unavailable billing service, skips the refresh.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            VipManager.initVipState(context);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
