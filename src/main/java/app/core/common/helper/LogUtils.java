package app.core.common.helper;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /** Logs the parts joined by spaces under the tag. */
    public static void log(String tag, String... parts) {
        Log.d(tag, TextUtils.join(" ", parts));
    }
}
