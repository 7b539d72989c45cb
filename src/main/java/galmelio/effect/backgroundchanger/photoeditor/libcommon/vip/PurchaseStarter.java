/*
 * Starts a purchase once the billing client connects. It looks up productId as a subscription when
 * subOrOneTime is true and as a one-time product otherwise, then launches the billing flow for the
 * first result. Each failure (setup, lookup or launch) and a disconnection all post
 * PurchaseListener.onError on VipManager.mainHandler. Listener calls therefore run on that
 * handler's thread.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;

class PurchaseStarter implements BillingClientStateListener {
    private final Activity activity;
    private final String productId;
    private final boolean subOrOneTime;
    private final VipManager.PurchaseListener listener;

    PurchaseStarter(Activity activity, String productId, boolean subOrOneTime, VipManager.PurchaseListener listener) {
        this.activity = activity;
        this.productId = productId;
        this.subOrOneTime = subOrOneTime;
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Posted for every setup result, failed or not, so onError may follow onStart directly.
        VipManager.mainHandler.post(listener::onStart);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onError();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(subOrOneTime ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
                .build();
        VipManager.billingClient.querySkuDetailsAsync(params, (skuResult, list) -> {
            // A non-OK code, a null list and an empty list are all treated alike as a product that
            // cannot be bought.
            if (skuResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                onError();
                return;
            }
            // Stored on VipManager before the flow opens. It is cleared again below when the
            // launch is not accepted.
            VipManager.purchaseListener = listener;
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
            // Uses the first matching SkuDetails. Only a launch refused with a non-OK code is
            // handled here.
            if (VipManager.billingClient.launchBillingFlow(activity, flowParams).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                VipManager.purchaseListener = null;
                onError();
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        onError();
    }

    private void onError() {
        VipManager.mainHandler.post(listener::onError);
    }
}
