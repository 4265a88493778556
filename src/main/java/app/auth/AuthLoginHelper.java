/*
 * Keeps the signed-in user id in shared preferences and obtains it from an external authorization
 * screen in another app. login first checks that the package named by AppConfig.marketPackage is
 * installed. If it is missing, login shows a dialog whose confirm button opens a configured URL.
 * If it is installed, login starts that app's authorization activity for a result. The calling
 * activity must pass the returned Bundle to restoreFromBundle, which stores the id; logout clears
 * it, and isLoggedIn only tests that the id is non-empty.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;

import app.config.AppConfig;
import app.core.common.helper.LogUtils;
import app.core.common.util.PackageUtils;
import app.manager.DialogManager;
import app.manager.config.ConfigManager;
import app.ui.dialog.AlertDialogBuilder;
import app.util.IntentUtils;
import app.util.ToastUtil;

public class AuthLoginHelper {

    public volatile static AuthLoginHelper instance;

    public final static int APP_ID = 0;

    public static final int SDK_VERSION_CODE = 1102;

    public final static String PREF_USER_ID_KEY = "USER_ID";

    public static final String BUNDLE_USER_ID = "userId";

    public static final String BUNDLE_USER_NAME = "userName";

    public static final String KEY_TOKEN = "token";

    public String userId;


    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads, and the inner check stops two racing first callers from each creating one.
     */
    public static final AuthLoginHelper getInstance() {
        if (instance == null) {
            synchronized (AuthLoginHelper.class) {
                if (instance == null) {
                    instance = new AuthLoginHelper();
                }
            }
        }
        return instance;
    }

    public AuthLoginHelper() {
        // A missing preference gives an empty string, so a fresh install counts as logged out.
        userId = App.getInstance().getPreferences().getString(PREF_USER_ID_KEY, "");
    }


    private void saveUserId() {
        // apply() writes in the background, but userId is already set in memory, so getUserId and
        // isLoggedIn see the new value at once.
        App.getInstance().getPreferences().edit().putString(PREF_USER_ID_KEY, userId).apply();
    }

    public void login(Activity activity, int requestCode) {
        if (!PackageUtils.isInstalled(activity, AppConfig.marketPackage)) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.dlg_goto_search);
            builder.setShowCancel(true);
            builder.setShowConfirm(true);
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.open(activity, ConfigManager.getInstance().getConfig().goCcplayUrl);
                }
            });

            // The installer tip from the config is HTML, rendered into styled text before it is
            // shown as the dialog message.
            builder.setMessage(Html.fromHtml(ConfigManager.getInstance().getConfig().installerTips));
            DialogManager.getInstance().show(activity, builder);
        } else {
            ToastUtil.getInstance().show(R.string.toast_launch_ccplay);
            launchAuthActivity(activity, requestCode);
        }
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId);
    }

    public void logout() {
        userId = "";
        saveUserId();
    }

    public void restoreFromBundle(Bundle bundle) {
        // A bundle without the key yields an empty id, which clears any previous login; the id is
        // saved in both cases. The bundle itself must not be null.
        userId = bundle.getString(BUNDLE_USER_ID, "");
        if (!TextUtils.isEmpty(userId)) {
            ToastUtil.getInstance().show(R.string.toast_login_success);
        }

        saveUserId();
    }

    public static void launchAuthActivity(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            // An explicit component in the other app's package, so only that activity can receive
            // the request.
            intent.setClassName(AppConfig.marketPackage, "com.lion.market.app.login.auth.AuthAccountAuthorizationActivity");

            // With APP_ID 0 and SDK_VERSION_CODE 1102, the query becomes appId=0&gameName=<app
            // name>&packageName=<this app's package>&sdkVersionCode=1102.
            String uriString = "ccplayauth://ccplay.cc/accountAuthorization?appId=" + APP_ID + "&gameName=" + activity.getString(R.string.app_name) + "&packageName=" + activity.getPackageName() + "&sdkVersionCode=" + SDK_VERSION_CODE;
            LogUtils.log("AuthorizedLoginHelper", "Login", "accountAuthLogin", "uri:" + uriString);
            Uri uri = Uri.parse(uriString);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.getInstance().show(R.string.toast_login_fail);
        }
    }
}
