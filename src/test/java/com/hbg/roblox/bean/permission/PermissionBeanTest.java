/*
 * Checks PermissionBean's permission flow. With both permissions already granted, the callback
 * succeeds at once and no activity starts. Otherwise a PermissionActivity is started, and its
 * answer reaches the callback through the binder carried in its intent. The callback is a
 * PermissionCallbackStub that records each answer in a shared list, and the last test drives it
 * through the proxy over a plain Binder to exercise the transact path.
 */
package com.hbg.roblox.bean.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.hbg.roblox.activity.PermissionActivity;
import com.hbg.roblox.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.PermissionCallback;
import app.config.PermissionCallback.PermissionCallbackStub;

@RunWith(RobolectricTestRunner.class)
public class PermissionBeanTest {
    /**
     * Answers are kept in call order; JUnit creates a new test instance per test, so each test
     * starts with an empty list.
     */
    final List<String> answers = new ArrayList<>();
    final PermissionCallbackStub callback = new PermissionCallbackStub() {
        @Override
        public void onCheckPermissionSuccess() {
            answers.add("success");
        }

        @Override
        public void onCheckPermissionFail() {
            answers.add("fail");
        }
    };

    PermissionBean request() {
        // Storage is added before camera, and that order shows up in the requested permission
        // array.
        return new PermissionBean().setMessage("需要存储和相机权限").addStorage().addCamera().setCallback(callback);
    }

    @Test
    public void grantedPermissionsCallBackAtOnce() {
        shadowOf(App.getInstance()).grantPermissions(READ_MEDIA_IMAGES, CAMERA);
        request().check(App.getInstance());
        assertEquals("[success]", answers.toString());
        // Nothing was started, since both permissions were already granted.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    /** The activity asks and answers through the binder in its intent: refused, then granted. */
    @Test
    public void missingPermissionsAreAskedFor() {
        request().check(App.getInstance());
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        // The same intent is used to build the activity twice. Storage is granted both times;
        // camera is denied first, giving "fail", then granted, giving "success".
        for (int answer : new int[]{PERMISSION_DENIED, PERMISSION_GRANTED}) {
            PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{READ_MEDIA_IMAGES, CAMERA}, asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, answer});
            // The activity finishes after delivering its answer, whether the request was refused
            // or granted.
            assertTrue(activity.isFinishing());
        }
        assertEquals("[fail, success]", answers.toString());
        // The bean's message is shown as a toast during this flow.
        assertEquals("需要存储和相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foreignBinderCallsReachTheStubThroughTheProxy() throws RemoteException {
        // A plain Binder has no local interface attached, so asInterface wraps it in the proxy
        // instead of returning the stub; onTransact forwards each raw transaction to the stub.
        Binder foreign = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return callback.transact(code, data, reply, flags);
            }
        };
        PermissionCallback proxy = PermissionCallbackStub.asInterface(foreign);
        assertTrue(proxy instanceof PermissionCallbackStub.PermissionCallbackProxy);
        // Each proxy call goes through transact to the stub's handlers, so the answers are
        // recorded in call order.
        proxy.onCheckPermissionFail();
        proxy.onCheckPermissionSuccess();
        assertEquals("[fail, success]", answers.toString());
        // Given the stub itself, asInterface returns that same object rather than a proxy.
        assertSame(callback, PermissionCallbackStub.asInterface(callback));
    }
}
