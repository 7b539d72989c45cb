/*
 * Runs work on one shared background thread and posts work to the main thread.
 */
package app.core.shared.lib.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    /**
     * This is a single thread, so background tasks run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // This posts even when already on the main thread, so the runnable runs later rather than
        // at once.
        MAIN_HANDLER.post(runnable);
    }
}
