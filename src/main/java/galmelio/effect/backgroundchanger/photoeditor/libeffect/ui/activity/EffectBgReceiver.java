/*
 * Receives a local broadcast carrying the URI of a picked background photo and decodes that photo
 * on a background thread. Back on the main thread, it sets the photo as the effect view's current
 * effect resource and clears the effect list's selection.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.core.shared.lib.common.util.BitmapLoader;
import app.core.shared.lib.common.util.DeviceUtils;
import app.core.shared.lib.common.util.ThreadHelper;
import app.core.shared.lib.effect.data.EffectRes;

class EffectBgReceiver extends BroadcastReceiver {
    final PAAbsEffectActivity activity;
    EffectBgReceiver(PAAbsEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Only the background-pick action is handled; other actions, and intents without the URI
        // extra, are ignored.
        if ("android.pick.effect.bg".equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra("key_effect_bg_uri");
            if (uri != null) {
                ThreadHelper.runInBackground(() -> {
                    // The size is 1080 unless DeviceUtils reports a low-end device, in which case
                    // it is 720.
                    int size = 1080;
                    if (DeviceUtils.isLowEndDevice(activity.getApplicationContext())) {
                        size = 720;
                    }
                    // Sized like the source photo and decoded off the UI thread. Only the view
                    // updates are posted to the main looper.
                    Bitmap bitmap = BitmapLoader.loadBitmap(activity.getApplicationContext(), uri, size);
                    // A null or recycled result is dropped silently, which leaves the current
                    // effect unchanged.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        EffectRes effectRes = new EffectRes();
                        effectRes.setBitmap(bitmap);
                        new Handler(Looper.getMainLooper()) .post(() -> {
                                if (activity.effectView != null) {
                                    activity.effectView.setEffectRes(effectRes);
                                }
                                if (activity.effectAdapter != null) {
                                    // Position -1 matches no list item, so no effect stays
                                    // highlighted while the custom background is shown.
                                    activity.effectAdapter.setSelectedPosition(-1, false);
                                }
                            });
                    }
                });
            }
        }
    }
}
