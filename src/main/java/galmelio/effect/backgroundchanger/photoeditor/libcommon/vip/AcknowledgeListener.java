/*
 * Receives the result of acknowledging a purchase and only logs it under the "PAVipManager" tag,
 * using VipManager's name for the result. The context argument is not kept.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import common.app.lib.base.core.utils.LogUtils;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    AcknowledgeListener(Context context) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        LogUtils.log("PAVipManager", "Acknowledge>>>" + VipManager.billingResultName(result));
    }
}
