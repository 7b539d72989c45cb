/*
 * Handles a broadcast carrying a picked image URI. For the matching action it loads the bitmap,
 * passing 720 on low-end devices or 1080 otherwise as the loader's size argument, and wraps it in
 * a TiledImageResource. The resource then goes to the panel through a post to the main looper. A
 * missing intent, another action, a missing URI, or a null or recycled bitmap ends handling with
 * no message.
 */
package app.editor.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.core.shared.lib.common.util.BitmapLoader;
import app.core.shared.lib.common.util.DeviceUtils;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

class PickBackgroundReceiver extends BroadcastReceiver {

    final BackgroundPanel panel;

    PickBackgroundReceiver(BackgroundPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "android.pick.bg.image".equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra("key_bg_image_uri");
            if (uri != null) {
                Bitmap bitmap = BitmapLoader.loadBitmap(panel.getContext(), uri,
                        DeviceUtils.isLowEndDevice(panel.getContext()) ? 720 : 1080);
                if (bitmap != null && !bitmap.isRecycled()) {
                    TiledImageResource resource = new TiledImageResource();
                    resource.setBitmap(bitmap);
                    // Panel updates are posted to the main looper. The adapter's selection is
                    // cleared with -1 before the bitmap is reported.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BackgroundPanel.applyBackground(panel, resource);
                        // The panel's adapter and bitmap listener may be null, so each is checked
                        // before use.
                        if (panel.adapter != null) {
                            panel.adapter.setSelectedPosition(-1);
                        }
                        if (panel.bitmapListener != null) {
                            panel.bitmapListener.onBitmapPicked(bitmap);
                        }
                    });
                }
            }
        }
    }
}
