package com.hbg.roblox.bean.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import com.hbg.roblox.activity.PermissionActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.config.PermissionCallback;
import app.permission.PermissionUtils;

/**
 * A permission request built by chaining: the permissions, the message shown on refusal, and the
 * callback that gets the answer.
 */
public class PermissionBean {
    public ArrayList<String> permissions = new ArrayList<>();
    public String message;
    public PermissionCallback callback;

    /**
     * The storage permissions of this system: pictures from Android 13, reading from Android 11
     * (writing is no longer granted there), reading and writing before.
     */
    public PermissionBean addStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            Collections.addAll(permissions, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return this;
    }

    public PermissionBean addCamera() {
        permissions.add(Manifest.permission.CAMERA);
        return this;
    }

    public PermissionBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionBean setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Calls back at once when all are granted; otherwise PermissionActivity asks for them.
     */
    public void check(Context context) {
        String[] list = permissions.toArray(new String[0]);
        if (!PermissionUtils.hasAllPermissions(context, list)) {
            PermissionActivity.start(context, list, message, callback);
            return;
        }
        try {
            callback.onCheckPermissionSuccess();
        } catch (RemoteException e) {
        }
    }
}
