/*
 * Base activity with shared constants for the normal and editing states and a black bar colour,
 * plus a static helper that sets a window's status and navigation bar colours.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity;

import android.app.Activity;
import android.graphics.Color;

public class BaseActivity extends Activity {
    public static final int stateNormal = 0;
    public static final int stateEditing = 1;
    public static final int barColor = Color.BLACK;

    public static void setBarColors(Activity activity, int statusBarColor, int navigationBarColor) {
        activity.getWindow().setStatusBarColor(statusBarColor);
        activity.getWindow().setNavigationBarColor(navigationBarColor);
    }
}
