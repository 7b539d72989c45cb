/*
 * Handles the billing connection made for a restore. A successful setup refreshes the VIP state
 * through VipManager.initVipState. Every outcome, failure and disconnection included, ends in the
 * same toast and callback.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

class RestoreStarter implements BillingClientStateListener {
    private final Context context;
    private final VipManager.RestoreCallback callback;

    RestoreStarter(Context context, VipManager.RestoreCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            VipManager.initVipState(context);
        }
        // Reused as the common finish, so the toast and callback follow both a successful and a
        // failed setup.
        onBillingServiceDisconnected();
    }

    @Override
    public void onBillingServiceDisconnected() {
        VipManager.mainHandler.post(() -> {
            // The text depends on VipManager.isVip as read when the posted task runs. The callback
            // may be null, and is then skipped.
            Toast.makeText(context, VipManager.isVip ? R.string.vip_restore_success_is_vip_tip
                    : R.string.vip_restore_nothing_tip, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onRestoreFinished();
            }
        });
    }
}
