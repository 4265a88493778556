/*
 * Stand-in for the analytics SDK (com.umeng), which no package registry serves. It has only the
 * members d.a.a.t.analytics.Analytics calls; each call is logged and kept in `calls`, and nothing
 * is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";
    /** Every call that reached the stand-in (this class and UMConfigure), oldest first. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public enum PageMode {
        AUTO
    }

    public static void record(String call) {
        Log.i(TAG, call);
        calls.add(call);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode " + debug);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("onEvent " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }
}
