/*
 * Reads and writes single string and boolean values in a named private SharedPreferences file,
 * opening that file by name on each call. Writes use apply, so they are saved in the background
 * without blocking the caller.
 */
package common.app.lib.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        // An absent key gives null here; getBoolean gives false instead.
        return prefs(context, file).getString(key, null);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }
}
