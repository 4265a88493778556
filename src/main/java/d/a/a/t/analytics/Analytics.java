package d.a.a.t.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hbg.roblox.app.App;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin wrapper over the Umeng SDK; callers use these statics rather than calling MobclickAgent
 * directly.
 */
public class Analytics {
    public static final String TAG = "a";

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static boolean initialized;

    public static void preInit(Application application) {
        UMConfigure.preInit(application, UMENG_APP_KEY, "");
    }

    public static void init(Context context) {
        try {
            if (initialized) {
                return;
            }
            // Set before UMConfigure.init runs, so an init that throws is not retried on later
            // calls.
            initialized = true;
            MobclickAgent.setDebugMode(false);
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(context, UMENG_APP_KEY, "", UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (Exception exception) {
        }
    }

    public static void onEvent(String str, String str2) {
        MobclickAgent.onEvent(App.getContext(), str, str2);
    }

    /**
     * An empty key sends a plain labelled event; otherwise str3 is sent under key str2 as an
     * attribute map.
     */
    public static void onEventWithValue(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str2)) {
            onEvent(str, str3);
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(str2, str3);
            MobclickAgent.onEvent(App.getContext(), str, hashMap);
        }
    }

    /**
     * activity is unused; the page is identified by str alone.
     */
    public static void onPageEnd(Activity activity, String str) {
        MobclickAgent.onPageEnd(str);
    }

    public static void onPageStart(Activity activity, String str) {
        MobclickAgent.onPageStart(str);
    }

    /**
     * Calls init first so session tracking works even if init was not reached earlier; repeat
     * calls return at once.
     */
    public static void onPause(Context context) {
        init(context);
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        init(context);
        MobclickAgent.onResume(context);
    }
}
