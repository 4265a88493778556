/*
 * Carries download state changes between components as in-app broadcasts and turns them into
 * DownloadManager callbacks. Both send methods put the bean and an action name into an intent
 * whose action is this class's name, limited to the app's own package; register installs a
 * non-exported receiver for that action. onReceive maps each action constant to the matching
 * DownloadManager method but skips intents marked TYPE_LANGUAGE, so language downloads never reach
 * the task maps or listeners through this receiver.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.hbg.roblox.helper.download.VSDownloadFileBean;

public class DownloadReceiver extends BroadcastReceiver {
    public static final String TAG = DownloadReceiver.class.getSimpleName();
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_ACTION = "ACTION";
    public static final String EXTRA_TYPE = "TYPE";
    public static final String TYPE_LANGUAGE = "TYPE_LANGUAGE";

    public static final String DOWNLOAD_WAIT = "DOWNLOAD_WAIT";
    public static final String DOWNLOAD_START = "DOWNLOAD_START";
    public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";
    public static final String DOWNLOAD_ED = "DOWNLOAD_ED";
    public static final String DOWNLOAD_FAIL = "DOWNLOAD_FAIL";
    public static final String DOWNLOAD_PAUSE = "DOWNLOAD_PAUSE";
    public static final String DOWNLOAD_CANCEL = "DOWNLOAD_CANCEL";
    public static final String DOWNLOAD_CONNECT = "DOWNLOAD_CONNECT";

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadReceiver.class.getName());
        // Every call registers a new receiver instance, and each registered one handles every
        // matching broadcast.
        ContextCompat.registerReceiver(context, new DownloadReceiver(), filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void sendDownloadBroadcast(Context context, VSDownloadFileBean bean, String action) {
        Intent intent = new Intent();
        // The bean goes in as a Parcelable extra, matching the getParcelableExtra read in
        // onReceive.
        intent.putExtra(EXTRA_DATA, bean);
        intent.putExtra(EXTRA_ACTION, action);
        intent.setAction(DownloadReceiver.class.getName());
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendLanguageBroadcast(Context context, VSDownloadFileBean bean, String action) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA, bean);
        intent.putExtra(EXTRA_ACTION, action);
        // The only difference from sendDownloadBroadcast is this type marker, which onReceive uses
        // to skip the state update.
        intent.putExtra(EXTRA_TYPE, TYPE_LANGUAGE);
        intent.setAction(DownloadReceiver.class.getName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(EXTRA_ACTION);
        VSDownloadFileBean bean = intent.getParcelableExtra(EXTRA_DATA);
        // Intents without a bean are dropped before the action is examined.
        if(bean == null){
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        // DOWNLOAD_CONNECT has no case, so it falls to default and is ignored.
        switch (action) {
            case DOWNLOAD_WAIT:
                if (!TYPE_LANGUAGE.equals(type)) {
                    DownloadManager.getInstance().onWait(bean);
                }
                break;
            case DOWNLOAD_START:
                if (!TYPE_LANGUAGE.equals(type)) {
                    DownloadManager.getInstance().onStart(bean);
                }
                break;
            case DOWNLOAD_PROGRESS:
                if (!TYPE_LANGUAGE.equals(type)) {
                    DownloadManager.getInstance().onProgress(bean);
                }
                break;
            case DOWNLOAD_ED:
                if (!TYPE_LANGUAGE.equals(type)) {
                    DownloadManager.getInstance().onFinish(bean);
                }
                break;

            case DOWNLOAD_FAIL:
                if (!TYPE_LANGUAGE.equals(type)) {
                    // Broadcasts carry no error text, so listeners receive an empty string.
                    DownloadManager.getInstance().onFail(bean, "");
                }
                break;
            case DOWNLOAD_PAUSE:
                if (!TYPE_LANGUAGE.equals(type)) {
                    DownloadManager.getInstance().onPause(bean);
                }
                break;
            case DOWNLOAD_CANCEL:
                if (!TYPE_LANGUAGE.equals(type)) {
                    DownloadManager.getInstance().onCancel(bean);
                }
                break;
            default:
                break;
        }

    }
}
