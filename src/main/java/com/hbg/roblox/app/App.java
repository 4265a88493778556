package com.hbg.roblox.app;

import android.content.Context;

import app.base.BaseApplication;
import app.ui.base.BaseItem;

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
        instance = this;
        super.onCreate();
    }

    @Override
    public BaseItem getAppComponent() {
        return null;
    }
}
