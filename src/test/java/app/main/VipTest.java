/*
 * Robolectric tests for the VIP pages, VipManager's price, purchase and restore paths when no
 * store answers, and ShareHelper's checks before sharing an image. Page tests start from the
 * launcher or VipManager, catch the intent it starts, and build the VIP activity from it. Store
 * calls post their results to the main looper, so tests idle it before checking callbacks, toasts
 * and VIP state.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.share.ShareHelper;
import common.app.lib.base.core.utils.PreferenceUtils;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.PALaunchVipActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.PAVipActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;
import photoeditor.effect.backgroundchanger.backgrounderaser.R;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void vipButtonOpensPageAndPurchaseFailsWithoutStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = main.findViewById(R.id.main_buttons);
        // Finds the button by its shown text "VIP"; the cast assumes every child of main_buttons
        // is a TextView.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("VIP".equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PAVipActivity.class.getName(), intent.getComponent().getClassName());
        PAVipActivity vip = Robolectric.buildActivity(PAVipActivity.class, intent).setup().get();
        // The new-user free trial plan is selected by default, and the yearly subscription price
        // is shown.
        assertTrue(vip.findViewById(R.id.btn_free_for_new_user).isSelected());
        assertEquals("7 days free, then $19.99/year", text(vip, R.id.txt_sub_price));

        View oneTime = vip.findViewById(R.id.btn_one_time_purchase);
        oneTime.performClick();
        assertTrue(oneTime.isSelected());
        assertEquals("Only $89.99", text(vip, R.id.txt_one_time_purchase_price));

        vip.findViewById(R.id.btn_continue).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        View loading = vip.findViewById(R.id.continue_loading);
        // Runs main-looper tasks one at a time until the loading view appears, so the short-lived
        // loading state is seen before the failing purchase finishes; if the queue empties first
        // the next assertion fails.
        while (loading.getVisibility() != View.VISIBLE && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Running the rest of the queue lets the purchase fail, so the content comes back, loading
        // hides and VIP stays inactive.
        looper.idle();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.continue_content).getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(VipManager.isVipActive());

        vip.findViewById(R.id.btn_vip_close).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void launchPageShowsWeeklyOffer() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VipManager.openVipLaunchPage(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PALaunchVipActivity.class.getName(), intent.getComponent().getClassName());
        Activity vip = Robolectric.buildActivity(PALaunchVipActivity.class, intent).setup().get();
        // The launch page shows a weekly offer with a 3-day trial, unlike the main VIP page's
        // 7-day yearly one.
        assertEquals("3 days free, then $19.99/week", text(vip, R.id.txt_sub_price));
        assertEquals("3 Days Free Trial", text(vip, R.id.txt_new_user_free));
        // Back finishes the launch page.
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void noStorePricesAndRestore() {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] called = new boolean[2];
        // With no store, the price query ends in onPriceFailed and onPrice is never expected.
        VipManager.querySkuPrice(context, "galmelio_year_sub", new VipManager.PriceCallback() {
            @Override
            public void onPriceFailed() {
                called[0] = true;
            }

            @Override
            public void onPrice(String price) {
            }
        });
        VipManager.restorePurchases(context, () -> called[1] = true);
        // Both callbacks are posted, so the looper must idle before checking the flags and the
        // restore toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(called[0] && called[1]);
        assertEquals("No purchase to restore", ShadowToast.getTextOfLatestToast());
        assertFalse(VipManager.isVipActive());
        // A price saved under the "vip_price" preference with the SKU as key is returned as is;
        // the yearly SKU with nothing saved falls back to "$19.99".
        PreferenceUtils.putString(context, "vip_price", "galmelio_week_sub", "$2.99");
        assertEquals("$2.99", VipManager.getSubPrice(context, "galmelio_week_sub"));
        assertEquals("$19.99", VipManager.getSubPrice(context, "galmelio_year_sub"));
    }

    @Test
    public void shareHelperChecksImageAndApp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // With a null image shareImage returns false and shows the no-image toast.
        assertFalse(ShareHelper.shareImage(activity, null, null, null, null));
        assertEquals("Sorry! No image found.", ShadowToast.getTextOfLatestToast());
        // A package that isn't installed in the test environment makes shareImage return false
        // with the no-app toast.
        assertFalse(ShareHelper.shareImage(activity, "com.instagram.android", null, null, uri));
        assertEquals("Sorry! No app installed on device.", ShadowToast.getTextOfLatestToast());
        ShareHelper.shareToAnyApp(activity, uri);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
