/*
 * Asks the system for a set of runtime permissions for a caller and hands the result back through
 * a binder callback. start packs the permission list, the refusal message and the callback's
 * binder into the intent. onCreate rebuilds the callback from that binder and sends the request
 * only on a first creation. onRequestPermissionsResult decides whether everything was granted,
 * shows the message on refusal, calls the matching callback method and finishes, so each launch
 * gives the caller one answer.
 */
package com.hbg.roblox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.PermissionCallback;

/**
 * Transparent screen that asks for permissions and answers through the binder callback carried in
 * its intent, then closes.
 */
public class PermissionActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CALLBACK = "callback";
    public static final int REQUEST_PERMISSIONS = 1;

    public PermissionCallback callback;

    /**
     * callback must not be null, because asBinder is called on it. A context that is not an
     * Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the
     * flag is added only in that case.
     */
    public static void start(Context context, String[] permissions, String message, PermissionCallback callback) {
        Bundle extras = new Bundle();
        extras.putStringArray(EXTRA_PERMISSIONS, permissions);
        extras.putString(EXTRA_MESSAGE, message);
        extras.putBinder(EXTRA_CALLBACK, callback.asBinder());
        Intent intent = new Intent(context, PermissionActivity.class).putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = PermissionCallback.PermissionCallbackStub.asInterface(getIntent().getExtras().getBinder(EXTRA_CALLBACK));
        // After a recreation the pending request still answers this activity.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the system returns when the request is cancelled, counts as
        // refused. Otherwise every entry must be PERMISSION_GRANTED: for example, {GRANTED,
        // DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (!granted && !TextUtils.isEmpty(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        // A RemoteException means the caller's process can no longer be reached. It is swallowed,
        // so finish still runs and the screen never stays open.
        try {
            if (granted) {
                callback.onCheckPermissionSuccess();
            } else {
                callback.onCheckPermissionFail();
            }
        } catch (RemoteException e) {
        }
        finish();
    }
}
