/*
 * Stand-in for the analytics SDK (com.umeng), which no package registry serves. It has only the
 * members d.a.a.t.analytics.Analytics calls; each call is logged into MobclickAgent.calls.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.record("UMConfigure.preInit " + appKey);
    }

    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.record("UMConfigure.setLogEnabled " + enabled);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.record("UMConfigure.init " + appKey + " " + deviceType);
    }
}
