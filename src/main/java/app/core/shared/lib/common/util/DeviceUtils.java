/*
 * Reports whether the system treats the device as low on RAM, using ActivityManager.
 */
package app.core.shared.lib.common.util;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceUtils {

    public static boolean isLowEndDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
