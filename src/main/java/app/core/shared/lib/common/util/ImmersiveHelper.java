/*
 * Hides the status and navigation bars for an activity in sticky immersive mode, so a swipe shows
 * them only briefly.
 */
package app.core.shared.lib.common.util;

import android.app.Activity;
import android.view.View;

public class ImmersiveHelper {

    public static void apply(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
