/*
 * Runs the price lookup once the billing client has connected. It asks for the subscription
 * productId and saves its price, then asks for the one-time product and saves that price if one
 * comes back. The subscription price goes to PriceCallback.onPrice on VipManager.mainHandler. A
 * failed connection, or a failed or empty subscription query, ends in onPriceFailed instead, which
 * is also posted there.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;

class PriceQueryListener implements BillingClientStateListener {
    private final Context context;
    private final VipManager.PriceCallback callback;
    private final String productId;

    PriceQueryListener(Context context, VipManager.PriceCallback callback, String productId) {
        this.context = context;
        this.callback = callback;
        this.productId = productId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Reused as the single failure path, so every failure reaches the callback the same
            // way, on the main handler.
            onBillingServiceDisconnected();
            return;
        }
        query(productId, BillingClient.SkuType.SUBS, (subResult, subList) -> {
            if (subResult.getResponseCode() != BillingClient.BillingResponseCode.OK || subList == null || subList.isEmpty()) {
                onBillingServiceDisconnected();
                return;
            }
            String price = subList.get(0).getPrice();
            VipManager.saveVipPrice(context, productId, price);
            // Nested so that it starts only after the subscription price is saved. Its result code
            // is not checked, so onPrice fires even when this query returns nothing.
            query("galmelio_one_time", BillingClient.SkuType.INAPP, (oneResult, oneList) -> {
                if (oneList != null && !oneList.isEmpty()) {
                    VipManager.saveOneTimePrice(context, oneList.get(0).getPrice());
                }
                VipManager.mainHandler.post(() -> callback.onPrice(price));
            });
        });
    }

    /**
     * Both lookups ask for one SKU of the given type through the shared VipManager.billingClient.
     */
    private static void query(String sku, String type, SkuDetailsResponseListener listener) {
        VipManager.billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(type).build(), listener);
    }

    @Override
    public void onBillingServiceDisconnected() {
        VipManager.mainHandler.post(callback::onPriceFailed);
    }
}
