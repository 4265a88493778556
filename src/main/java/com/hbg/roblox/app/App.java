/*
 * Starts the application process. It first records itself as a static singleton, then registers
 * the download receiver, reloads stored download tasks and starts analytics, with preInit before
 * init.
 */
package com.hbg.roblox.app;

import android.content.Context;

import app.base.BaseApplication;
import app.download.DownloadManager;
import app.download.DownloadReceiver;
import app.ui.base.BaseItem;
import d.a.a.t.analytics.Analytics;

public class App extends BaseApplication {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        // instance is set before super.onCreate, so the base class and the later steps can already
        // reach it through getInstance or getContext.
        instance = this;
        super.onCreate();
        DownloadReceiver.register(this);
        DownloadManager.getInstance().restoreTasks(this);
        Analytics.preInit(this);
        Analytics.init(this);
    }

    @Override
    public BaseItem getAppComponent() {
        return null;
    }
}
