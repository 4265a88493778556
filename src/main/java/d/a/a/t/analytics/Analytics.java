/*
 * Wraps the MobclickAgent and UMConfigure SDK calls in static methods, so the rest of the app can
 * report events, page views and activity pauses and resumes without calling the SDK directly.
 * preInit takes the Application. init runs at most once per process, guarded by the initialized
 * flag, and onResume and onPause also call it, so lifecycle reporting starts the SDK on first use.
 * Event methods pass the App context rather than a context from the caller.
 */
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

public class Analytics {
    public static final String TAG = Analytics.class.getSimpleName();

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Set before the SDK calls run, so if a call inside init throws, the flag stays true and init
     * is not attempted again.
     */
    public static boolean initialized;

    public static void preInit(Application application) {
        UMConfigure.preInit(application, UMENG_APP_KEY, "");
    }

    public static void init(Context context) {
        try {
            if (initialized) {
                return;
            }
            initialized = true;
            MobclickAgent.setDebugMode(false);
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(context, UMENG_APP_KEY, "", UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (Exception exception) {
        }
    }

    /**
     * onEventWithValue routes here when its key is empty, passing its value as the label.
     */
    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(App.getContext(), eventId, label);
    }

    /**
     * An empty key sends a plain labelled event; otherwise value is sent under key as an
     * attribute map.
     */
    public static void onEventWithValue(String eventId, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            onEvent(eventId, value);
        } else {
            Map<String, String> attributes = new HashMap<>();
            attributes.put(key, value);
            MobclickAgent.onEvent(App.getContext(), eventId, attributes);
        }
    }

    /**
     * activity is unused; the page is identified by pageName alone.
     */
    public static void onPageEnd(Activity activity, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onPageStart(Activity activity, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * After the first call init only checks the flag, so calling it on every pause or resume is
     * cheap.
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
