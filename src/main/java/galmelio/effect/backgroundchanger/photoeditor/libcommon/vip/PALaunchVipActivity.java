/*
 * Launch-page variant of the VIP screen: through the getProductId hook that the parent constructor
 * reads, it uses its own subscription product id, and it sets its own new-user texts and a price
 * line built from a trial label, the cached price and a period suffix.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.os.Bundle;

import androidx.annotation.Nullable;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class PALaunchVipActivity extends PAVipActivity {
    @Override
    protected String getProductId() {
        return "galmelio_week_sub";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newUserFreeText.setText(R.string.vip_sub_new_user_free);
        newUserDescText.setText(R.string.vip_sub_new_user_describe);
    }

    @Override
    protected void updatePriceText() {
        subPriceText.setText(String.format("%s %s%s",
                getResources().getString(R.string.vip_sub_price_3_free_try),
                VipManager.getSubPrice(this, productId),
                getResources().getString(R.string.vip_sub_price_week)));
    }
}
