/*
 * Drives the VIP purchase screen: onCreate inflates the layout, wires the two plan buttons and the
 * continue button, starts two looping animations, then fits the buttons around the feature view
 * once layout has run. Whether the free-trial button is selected decides whether continue asks
 * VipManager for the subscription in productId or for the one-time product. Prices first come from
 * VipManager's cached or fallback values, and a live price query is then started with a
 * PriceDisplayCallback for this activity. showLoading and showContinueButton swap the continue
 * label and a spinner, and the spinner's visibility is what blocks repeated taps.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.vip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.shared.lib.common.util.DensityUtils;
import common.app.lib.base.core.utils.LogUtils;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;

public class PAVipActivity extends BaseActivity {
    protected View continueContent;
    protected View continueLoading;
    protected TextView newUserFreeText;
    protected TextView newUserDescText;
    protected View lightView;
    TextView oneTimePriceText;
    protected String productId;
    protected TextView subPriceText;
    protected View arrowHeadView;

    /**
     * getProductId is called here, before onCreate and before any subclass field initializer runs,
     * so overrides must return a value that needs no instance state; PALaunchVipActivity returns a
     * literal.
     */
    public PAVipActivity() {
        this.productId = this.getProductId();
    }

    /**
     * Sets only the top margin, to 30% of offset truncated to int; e.g. an offset of 160 px gives
     * a 48 px margin. The view's parent must use MarginLayoutParams or the cast fails.
     */
    private void centerView(final View view, int offset) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = (int) (offset * 0.3);
        view.setLayoutParams(layoutParams);
        LogUtils.log("fit_test", "func center");
    }

    /**
     * Undoes showLoading: the label returns and the spinner leaves the layout, which makes the
     * continue click handler act again.
     */
    final void showContinueButton() {
        this.continueContent.setVisibility(View.VISIBLE);
        this.continueLoading.setVisibility(View.GONE);
    }

    /**
     * Fits smaller screens in up to three stages: hide the one-time button, then tighten margins,
     * then shrink the feature view to a square that ends above the free-trial button.
     */
    private void adjustLayout() {
        final View funcView = this.findViewById(R.id.view_func);
        final View oneTimeButton = this.findViewById(R.id.btn_one_time_purchase);
        final View freeButton = this.findViewById(R.id.btn_free_for_new_user);
        // Posted so positions are read after the first layout pass; before it, getTop and
        // getHeight still report 0.
        oneTimeButton.post(() -> {
            // Bottom edge of the feature view plus a 12 dp gap, the lowest point the buttons must
            // stay below.
            final int funcBottom = funcView.getTop() + funcView.getHeight() + DensityUtils.dpToPx(this.getApplicationContext(), 12.0f);
            final int oneTimeButtonTop = oneTimeButton.getTop();
            final int freeButtonTop = freeButton.getTop();
            // The feature view overlaps the one-time button, so that button is dropped and the
            // free-trial button becomes the limit.
            if (funcBottom > oneTimeButtonTop) {
                oneTimeButton.setVisibility(View.GONE);
                LogUtils.log("fit_test", "one time gone");
                // Still overlapping the free-trial button: shrink the close, feature and price
                // margins, then check again.
                if (funcBottom > freeButtonTop) {
                    final View closeButton = this.findViewById(R.id.btn_vip_close);
                    final ViewGroup.MarginLayoutParams closeParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                    closeParams.topMargin = DensityUtils.dpToPx(this, 6.0f);
                    closeButton.setLayoutParams(closeParams);
                    final ViewGroup.MarginLayoutParams funcParams = (ViewGroup.MarginLayoutParams) funcView.getLayoutParams();
                    funcParams.topMargin = DensityUtils.dpToPx(this, 2.0f);
                    funcView.setLayoutParams(funcParams);
                    final ViewGroup.MarginLayoutParams priceParams = (ViewGroup.MarginLayoutParams) this.subPriceText.getLayoutParams();
                    priceParams.bottomMargin = 0;
                    this.subPriceText.setLayoutParams(priceParams);
                    final ViewGroup.MarginLayoutParams freeParams = (ViewGroup.MarginLayoutParams) freeButton.getLayoutParams();
                    freeParams.bottomMargin = DensityUtils.dpToPx(this, 14.0f);
                    freeButton.setLayoutParams(freeParams);
                    LogUtils.log("fit_test", "margin small");
                    // Posted again so the second check sees positions from the layout pass that
                    // the new margins trigger.
                    oneTimeButton.post(() -> {
                        if (funcView.getTop() + funcView.getHeight() + DensityUtils.dpToPx(this.getApplicationContext(), 12.0f) > freeButton.getTop()) {
                            // Square side that puts the feature view's bottom 12 dp above the
                            // free-trial button; e.g. free top 1000 px, feature top 200 px and 36
                            // px for 12 dp give a 764 px square.
                            final int size = freeButton.getTop() - funcView.getTop() - DensityUtils.dpToPx(this.getApplicationContext(), 12.0f);
                            final ViewGroup.LayoutParams layoutParams = funcView.getLayoutParams();
                            layoutParams.height = size;
                            layoutParams.width = size;
                            funcView.setLayoutParams(layoutParams);
                            LogUtils.log("fit_test", "func zoom in");
                        }
                    });
                }
                else {
                    // Fits above the free-trial button: center using the gap to that button plus
                    // 20 dp.
                    this.centerView(funcView, freeButtonTop - funcBottom + DensityUtils.dpToPx(this.getApplicationContext(), 20.0f));
                }
            }
            else {
                // Everything fits: center using the gap to the one-time button plus 20 dp; e.g. a
                // 100 px gap plus 60 px for 20 dp gives a 48 px top margin.
                this.centerView(funcView, oneTimeButtonTop - funcBottom + DensityUtils.dpToPx(this.getApplicationContext(), 20.0f));
            }
        });
    }

    /**
     * Must run after setContentView and before adjustLayout and updatePriceText, which read the
     * fields cached here.
     */
    private void initViews() {
        this.subPriceText = this.findViewById(R.id.txt_sub_price);
        this.continueContent = this.findViewById(R.id.continue_content);
        this.continueLoading = this.findViewById(R.id.continue_loading);
        final TextView oneTimeText = this.findViewById(R.id.txt_one_time);
        this.newUserFreeText = this.findViewById(R.id.txt_new_user_free);
        this.newUserDescText = this.findViewById(R.id.txt_new_user_des);
        this.newUserFreeText.getPaint().setFakeBoldText(true);
        final View freeButton = this.findViewById(R.id.btn_free_for_new_user);
        this.oneTimePriceText = this.findViewById(R.id.txt_one_time_purchase_price);
        final View oneTimeButton = this.findViewById(R.id.btn_one_time_purchase);
        // The free-trial plan starts selected, matching the bold text set above; the two click
        // handlers keep the selected pair exclusive and show the one-time price only for that
        // plan.
        freeButton.setSelected(true);
        oneTimeButton.setSelected(false);
        freeButton.setOnClickListener(view -> {
            freeButton.setSelected(true);
            oneTimeButton.setSelected(false);
            this.oneTimePriceText.setVisibility(View.GONE);
            this.newUserFreeText.getPaint().setFakeBoldText(true);
            oneTimeText.getPaint().setFakeBoldText(false);
        });
        oneTimeButton.setOnClickListener(view -> {
            oneTimeButton.setSelected(true);
            freeButton.setSelected(false);
            this.oneTimePriceText.setVisibility(View.VISIBLE);
            this.newUserFreeText.getPaint().setFakeBoldText(false);
            oneTimeText.getPaint().setFakeBoldText(true);
        });
        this.findViewById(R.id.btn_vip_close).setOnClickListener(view -> this.onCloseClick());
        this.findViewById(R.id.btn_continue).setOnClickListener(view -> {
            // 0 is View.VISIBLE, so taps do nothing while the spinner shows.
            if (this.continueLoading.getVisibility() != 0) {
                final PurchaseResultHandler purchaseResultHandler = new PurchaseResultHandler(this);
                // The selected plan picks the product: free-trial buys the subscription in
                // productId, otherwise the one-time product.
                if (freeButton.isSelected()) {
                    VipManager.purchaseSubscription(this, this.productId, purchaseResultHandler);
                }
                else {
                    VipManager.purchaseOneTime(this, purchaseResultHandler);
                }
            }
        });
        this.arrowHeadView = this.findViewById(R.id.view_continue_arrow_head);
        // The arrow slides from 8 dp left back to its place and reverses forever, 500 ms per leg
        // with an overshoot.
        final TranslateAnimation arrowAnimation = new TranslateAnimation(-DensityUtils.dpToPx(this, 8.0f), 0.0f, 0.0f, 0.0f);
        arrowAnimation.setRepeatCount(Animation.INFINITE);
        arrowAnimation.setRepeatMode(Animation.REVERSE);
        arrowAnimation.setInterpolator(new OvershootInterpolator());
        arrowAnimation.setDuration(500L);
        this.arrowHeadView.startAnimation(arrowAnimation);
        this.lightView = this.findViewById(R.id.light);
        // The light sweeps one full screen width to the right every 3 s and restarts from the left
        // on each repeat.
        final TranslateAnimation lightAnimation = new TranslateAnimation(0.0f, DensityUtils.getScreenWidth(this), 0.0f, 0.0f);
        lightAnimation.setRepeatCount(Animation.INFINITE);
        lightAnimation.setDuration(3000L);
        this.lightView.startAnimation(lightAnimation);
    }

    /**
     * INVISIBLE rather than GONE keeps the continue button's size while the spinner replaces the
     * label.
     */
    final void showLoading() {
        this.continueContent.setVisibility(View.INVISIBLE);
        this.continueLoading.setVisibility(View.VISIBLE);
    }

    /**
     * overridePendingTransition right after finish replaces the default exit animation with the
     * close animation.
     */
    protected void closeVipPage() {
        this.finish();
        this.overridePendingTransition(0, R.anim.vip_activity_close);
    }

    /**
     * Default subscription product for this screen; read from the constructor, so subclasses
     * override this to change the product.
     */
    protected String getProductId() {
        return "galmelio_year_sub";
    }

    @Override
    public void onBackPressed() {
        this.closeVipPage();
    }

    @Override
    protected void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        BaseActivity.setBarColors(this, BaseActivity.barColor, BaseActivity.barColor);
        // The layout must be set before initViews looks up its views.
        this.setContentView(R.layout.abc_activity_vip);
        this.initViews();
        this.adjustLayout();
        // Cached or fallback prices are shown at once, before the live query below has any result.
        this.updatePriceText();
        this.oneTimePriceText.setText("Only " + VipManager.getOneTimePrice(this.getApplicationContext()));
        VipManager.querySkuPrice(this.getApplicationContext(), this.productId, new galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.PriceDisplayCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops VipManager's static purchase listener, so purchase updates that arrive after this
        // page is gone find no listener to call.
        VipManager.clearPurchaseListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onCloseClick() {
        this.closeVipPage();
    }

    /**
     * Builds "<trial label> <price><period suffix>" from the cached or fallback price for
     * productId; subclasses override this to change the labels.
     */
    protected void updatePriceText() {
        this.subPriceText.setText(String.format("%s %s%s", this.getResources().getString(R.string.vip_sub_price_7_free_try), VipManager.getSubPrice(this, this.productId), this.getResources().getString(R.string.vip_sub_price_year)));
    }
}
