/*
 * Keeps billing state in static fields: one BillingClient, the cached VIP flag, the purchase
 * listener in flight and an analytics event prefix. init must run first, since it builds
 * billingClient with the purchase-update listener and loads the saved VIP flag, and every other
 * billing call uses that client. Purchase and restore requests short-circuit when the user is
 * already VIP; otherwise they start a connection whose listener carries the request. Results come
 * back in the update listener, which saves the VIP flag, shows toasts on the main thread, logs
 * events, notifies and clears the listener, and acknowledges new purchases.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import common.app.lib.base.core.utils.LogUtils;
import common.app.lib.base.core.utils.PreferenceUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class VipManager {

    /**
     * Built only in setupPurchaseUpdates, which init calls; any billing call before init meets a
     * null client.
     */
    static BillingClient billingClient;
    /**
     * Volatile because billing callbacks write it while UI code reads it through isVipActive;
     * saveVipStatus mirrors it to the preference vip/is_vip.
     */
    static volatile boolean isVip = false;
    /**
     * Listener for the purchase in flight; the update listener notifies it and then sets it to
     * null, so it is dropped after the first update it receives.
     */
    static volatile PurchaseListener purchaseListener;
    /**
     * Toasts go through this handler so they are shown on the main thread whatever thread calls
     * in.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Prefix for every analytics event here, set by the open methods; e.g. a subscription bought
     * after openVipLaunchPage logs "alanch_purchsub".
     */
    public static String eventPrefix = "anull";

    public interface PriceCallback {
        void onPriceFailed();

        void onPrice(String price);
    }

    public interface PurchaseListener {
        void onStart();

        void onSuccess();

        void onError();
    }

    public interface RestoreCallback {
        void onRestoreFinished();
    }

    /**
     * Caches a price in the vip_price group keyed by product id; empty prices are skipped so
     * getSubPrice keeps its fallback.
     */
    static void saveVipPrice(Context context, String productId, String price) {
        if (!TextUtils.isEmpty(price)) {
            PreferenceUtils.putString(context, "vip_price", productId, price);
        }
    }

    /**
     * Maps a Play Billing response code to a short label for logs and event names; codes outside
     * the listed set give UNKNOWN_CODE and a null result gives Result_Null.
     */
    static String billingResultName(BillingResult result) {
        if (result == null) {
            return "Result_Null";
        }
        String s;
        switch (result.getResponseCode()) {
            case 0:
                s = "OK";
                break;
            case 1:
                s = "USER_CANCEL";
                break;
            case 2:
                s = "SVICE_UNAVAIL";
                break;
            case 3:
                s = "BLING_UNAVAIL";
                break;
            case 4:
                s = "ITEM_UNAVAIL";
                break;
            case 5:
                s = "DEVELOP_ERR";
                break;
            case 6:
                s = "ERROR";
                break;
            case 7:
                s = "ITEM_ALREAL_OWN";
                break;
            case 8:
                s = "ITEM_NOT_OWN";
                break;
            case -1:
                s = "SVICE_DISCONECT";
                break;
            case -2:
                s = "FTURE_NOT_SUPPOR";
                break;
            case -3:
                s = "SVICE_TIMEOUT";
                break;
            default:
                s = "UNKNOWN_CODE";
                break;
        }
        return s;
    }

    /**
     * Stores the caller's key as the event prefix, then opens the regular VIP page with its open
     * animation.
     */
    public static void openVipPage(Activity activity, String eventKey) {
        eventPrefix = eventKey;
        launchVipActivity(activity, false, false);

    }

    public static void purchaseSubscription(Activity activity, String productId, PurchaseListener purchaseListener) {
        LogUtils.log("PAVipManager", "Perform sub purchase");
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(eventPrefix + "_purchsub", null);
        purchaseProduct(activity, productId, true, purchaseListener);
    }

    /**
     * subOrOneTime is true for subscriptions and false for the one-time product; the flag and
     * product id travel in the PurchaseStarter that runs when the client connects.
     */
    private static void purchaseProduct(Activity activity, String productId, boolean subOrOneTime, PurchaseListener purchaseListener) {
        // Already VIP: no billing flow starts; the user gets the tip toast and the listener gets
        // onSuccess at once.
        if (isVip) {
            mainHandler.post(() -> Toast.makeText(activity,
                    R.string.vip_restore_success_is_vip_tip,
                    Toast.LENGTH_SHORT)
                    .show()
            );
            if (purchaseListener != null) {
                purchaseListener.onSuccess();
            }
            return;
        }
        billingClient.startConnection(new PurchaseStarter(activity, productId, subOrOneTime, purchaseListener));

    }

    public static void purchaseOneTime(Activity activity, PurchaseListener purchaseListener) {
        LogUtils.log("PAVipManager", "Perform one time purchase");
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(eventPrefix + "_purchone", null);
        purchaseProduct(activity, "galmelio_one_time", false, purchaseListener);
    }

    /**
     * isLaunch picks PALaunchVipActivity over PAVipActivity, and disableAnim turns off the
     * transition; the event logged is the bare prefix, e.g. "alanch2" for openVipPageSecondary.
     */
    private static void launchVipActivity(Activity activity, boolean disableAnim, boolean isLaunch) {
        Intent intent;
        if (isLaunch) {
            intent = new Intent(activity, PALaunchVipActivity.class);
        } else {
            intent = new Intent(activity, PAVipActivity.class);
        }
        activity.startActivity(intent);
        if (disableAnim) {
            activity.overridePendingTransition(0, 0);
        } else {
            activity.overridePendingTransition(R.anim.vip_activity_open, R.anim.main_activity_close);
        }
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(eventPrefix, null);
    }

    static void initVipState(Context context) {
        queryExistingPurchases(context);
    }

    /**
     * The price comes back only through priceCallback, by way of the PriceQueryListener started on
     * a new connection.
     */
    public static void querySkuPrice(Context context, String productId, PriceCallback priceCallback) {
        billingClient.startConnection(new PriceQueryListener(context, priceCallback, productId));
    }

    /**
     * Same short-circuit as purchaseProduct: a VIP user gets the tip toast and an immediate
     * onRestoreFinished.
     */
    public static void restorePurchases(Context context, RestoreCallback restoreCallback) {
        if (isVip) {
            mainHandler.post(() -> Toast.makeText(context,
                    R.string.vip_restore_success_is_vip_tip,
                    Toast.LENGTH_SHORT)
                    .show()
            );
            if (restoreCallback != null) {
                restoreCallback.onRestoreFinished();
            }
            return;

        }
        billingClient.startConnection(new RestoreStarter(context, restoreCallback));
    }

    /**
     * Cached one-time price, or $89.99 when no non-empty price has been saved.
     */
    public static String getOneTimePrice(Context context) {
        String price = PreferenceUtils.getString(context, "vip_price", "galmelio_one_time");
        if (TextUtils.isEmpty(price)) {
            price = "$89.99";
        }
        return price;
    }

    /**
     * Any subscription id without a cached price falls back to $19.99.
     */
    public static String getSubPrice(Context context, String subId) {
        String key;
        String defaultPrice;
        key = subId;
        defaultPrice = "$19.99";

        String price = PreferenceUtils.getString(context, "vip_price", key);
        if (TextUtils.isEmpty(price)) {
            price = defaultPrice;
        }
        return price;
    }

    /**
     * Opens PALaunchVipActivity without a transition and with the alanch event prefix.
     */
    public static void openVipLaunchPage(Activity activity) {
        eventPrefix = "alanch";
        launchVipActivity(activity, true, true);
    }

    public static void openVipPageSecondary(Activity activity) {
        eventPrefix = "alanch2";
        launchVipActivity(activity, true, false);
    }

    /**
     * The client must exist before startConnection, and the saved flag answers isVipActive before
     * any connection result arrives.
     */
    public static void init(Context context) {
        setupPurchaseUpdates(context);
        isVip = PreferenceUtils.getBoolean(context, "vip", "is_vip");
        LogUtils.log("PAVipManager", "Start Init Vip " + isVip);
        billingClient.startConnection(new ConnectionListener(context));
    }

    /**
     * Builds billingClient with one listener for every purchase update; the billing library
     * requires enablePendingPurchases before build.
     */
    private static void setupPurchaseUpdates(Context context) {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();

        builder.setListener(
                (result, list) -> {
                    LogUtils.log("PAVipManager", "Purchase update>>>Response code >>>" +
                            billingResultName(result));
                    // OK but with no purchases: the listener is dropped without being told.
                    if (result.getResponseCode() == 0) {
                        if (list == null
                                || list.size() == 0) {
                            purchaseListener = null;
                            LogUtils.log("PAVipManager", "Purchase update>>>Purchases is null");
                            return;
                        }
                        // Each purchased item sets and saves the VIP flag, toasts, logs prefix
                        // plus "_sucess" and notifies the listener; items in any other state are
                        // skipped.
                        for (Purchase purchase : list) {
                            // 1 is the purchased state
                            if (purchase.getPurchaseState() == 1) {
                                isVip = true;
                                saveVipStatus(context, true);
                                mainHandler.post(() -> Toast.makeText(context,
                                        R.string.vip_purchase_success_tip,
                                        Toast.LENGTH_SHORT)
                                        .show()
                                );
                                FirebaseAnalytics.getInstance(context).logEvent(eventPrefix + "_sucess", null);
                                if (purchaseListener != null) {
                                    purchaseListener.onSuccess();
                                }
                                // Play refunds purchases left unacknowledged, so each new one is
                                // acknowledged here and AcknowledgeListener gets the result.
                                if (!purchase.isAcknowledged()) {
                                    AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
                                    ackBuilder.setPurchaseToken(purchase.getPurchaseToken());

                                    VipManager.billingClient.acknowledgePurchase(ackBuilder.build(),
                                            new AcknowledgeListener(context));
                                }
                            }
                        }
                        // Cleared after the loop whether or not any item was in the purchased
                        // state.
                        purchaseListener = null;
                    } else {
                        // Already-owned counts as success for the user and the listener, yet it is
                        // still logged as an error event below.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            mainHandler.post(() -> Toast.makeText(context,
                                    R.string.vip_purchase_success_tip,
                                    Toast.LENGTH_LONG)
                                    .show()
                            );
                            if (purchaseListener != null) {
                                purchaseListener.onSuccess();
                            }
                        }

                        // e.g. a user cancel on the regular page with the default prefix logs
                        // "anull_erUSER_CANCEL".
                        FirebaseAnalytics.getInstance(context)
                                .logEvent(eventPrefix + "_er" + billingResultName(result), null);
                        purchaseListener = null;

                    }
                });
        billingClient = builder.build();
    }

    /**
     * Checks subscriptions first, and any purchased one settles VIP without looking at one-time
     * purchases; only when there is none are one-time purchases checked, and none there clears
     * VIP. A non-OK response from either query returns early and keeps the current flag.
     */
    private static void queryExistingPurchases(Context context) {
        Purchase.PurchasesResult queryResult = VipManager
                .billingClient
                .queryPurchases(BillingClient.SkuType.SUBS);
        LogUtils.log("PAVipManager", "Init vip>>>Query sub purchase response code >>>" +
                billingResultName(queryResult.getBillingResult()));
        if (queryResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        boolean hasSub = false;
        List<Purchase> resultList = queryResult.getPurchasesList();
        if (resultList != null && resultList.size() > 0) {

            for (Purchase purchase : resultList) {
                if (purchase.getPurchaseState() == 1) {
                    // Acknowledged with an empty callback, so its result is not checked.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
                        ackBuilder.setPurchaseToken(purchase.getPurchaseToken());
                        VipManager.billingClient.acknowledgePurchase(ackBuilder
                                .build(), result -> {
                        });

                    }
                    hasSub = true;
                }
            }
        }
        // Saves only on a change, which avoids a preference write when the flag already matches.
        if (hasSub) {
            if (!isVip) {
                isVip = true;
                saveVipStatus(context, true);
            }
            LogUtils.log("PAVipManager", "Init vip>>>Query sub purchase>>>Has purchase sub");
            return;
        }
        LogUtils.log("PAVipManager", "Init vip>>>Query sub purchase>>>Not purchase sub");

        queryResult = VipManager
                .billingClient
                .queryPurchases(BillingClient.SkuType.INAPP);
        LogUtils.log("PAVipManager", "Init vip>>>Query one time purchase response code >>>" +
                billingResultName(queryResult.getBillingResult()));
        if (queryResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        resultList = queryResult.getPurchasesList();
        boolean hasSuccessOneTimePurchase = false;
        if (resultList != null && resultList.size() > 0) {
            for (Purchase purchase : resultList) {
                if (purchase.getPurchaseState() == 1) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
                        ackBuilder.setPurchaseToken(purchase.getPurchaseToken());
                        VipManager.billingClient.acknowledgePurchase(
                                ackBuilder.build(), result -> {
                                });

                    }
                    hasSuccessOneTimePurchase = true;

                }
            }
        }
        // Neither query found a purchased item, so a saved VIP flag is revoked.
        if (!hasSuccessOneTimePurchase) {
            LogUtils.log("PAVipManager", "Init vip>>>Query one time purchase>>>Not purchase one time");
            if (isVip) {
                isVip = false;
                saveVipStatus(context, false);
                LogUtils.log("PAVipManager", "Init vip>>>Query purchase not vip");
                return;
            }
            return;
        }
        if (!isVip) {
            isVip = true;
            saveVipStatus(context, true);
        }
        LogUtils.log("PAVipManager", "Init vip>>>Query one time purchase>>>Has purchase one time");
    }

    /**
     * Caches the one-time price under the key getOneTimePrice reads; empty prices are ignored.
     */
    static void saveOneTimePrice(Context context, String price) {
        if (!TextUtils.isEmpty(price)) {
            PreferenceUtils.putString(context, "vip_price", "galmelio_one_time", price);
        }
    }

    /**
     * PAVipActivity calls this from onDestroy, so no later update reaches a closed page.
     */
    public static void clearPurchaseListener() {
        purchaseListener = null;
    }


    private static void saveVipStatus(Context context, boolean isVip) {
        PreferenceUtils.putBoolean(context, "vip", "is_vip", isVip);
    }

    /**
     * In-memory flag: the saved value after init, then whatever the latest purchase update or
     * purchase query set.
     */
    public static boolean isVipActive() {
        return isVip;
    }
}
