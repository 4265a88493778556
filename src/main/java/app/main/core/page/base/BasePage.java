package app.main.core.page.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.main.core.net.callback.ResultCallback;
import app.main.core.net.request.BaseRequest;
import app.main.core.view.common.BaseView;

/**
 * A screen's presenter. Its fragment makes it, gives it view, activity and arguments, then calls
 * parseArguments and onCreate once, and loadData on every (re)load.
 */
public class BasePage<V extends BaseView> {
    public V view;
    public Activity activity;
    public Bundle arguments;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the screen's arguments (the starting intent's extras); never null.
     */
    public void parseArguments(Bundle bundle) {
    }

    public void onCreate() {
    }

    public void loadData() {
    }

    /**
     * Drops the runnables still waiting in postDelayed.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void finish() {
        activity.finish();
    }

    /**
     * Shows the view's wait dialog with the given text.
     */
    public void showLoading(int resId) {
        view.showWaitDialog(activity.getString(resId));
    }

    public void dismissLoading() {
        view.hideLoading();
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public <T> void sendRequest(BaseRequest<T> request, ResultCallback<T> callback) {
        request.setCallback(callback);
        request.execute();
    }
}
