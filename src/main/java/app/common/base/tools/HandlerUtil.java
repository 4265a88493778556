package app.common.base.tools;

import android.os.Handler;

/**
 * Posting on a handler and clearing all it holds.
 */
public class HandlerUtil {
    public static void postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeAll(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }
}
