/*
 * Robolectric tests of AuthLoginHelper. The first restores a login from a bundle and checks that
 * it survives the singleton being dropped until logout. The second checks both login paths:
 * without the market package a dialog sends the user to the configured download URL, and with the
 * package installed the market's authorization screen is started for a result with the caller's
 * request code.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.hbg.jc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.manager.config.ConfigManager;
import app.model.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AuthLoginHelperTest {

    @Test
    public void loginResultIsKeptAcrossRestartsUntilLogout() {
        Bundle bundle = new Bundle();
        bundle.putString(AuthLoginHelper.BUNDLE_USER_ID, "20001");
        AuthLoginHelper.getInstance().restoreFromBundle(bundle);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Dropping the static instance makes getInstance build a new helper. The asserts that
        // follow can then pass only if the login outlived the old object.
        AuthLoginHelper.instance = null;
        assertTrue(AuthLoginHelper.getInstance().isLoggedIn());
        assertEquals("20001", AuthLoginHelper.getInstance().getUserId());

        AuthLoginHelper.getInstance().logout();
        AuthLoginHelper.instance = null;
        assertFalse(AuthLoginHelper.getInstance().isLoggedIn());
    }

    @Test
    public void loginAsksForMarketAppOrOpensItsAuthScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = new AppConfig();
        config.goCcplayUrl = "https://www.example.com/market";
        // The tips contain HTML. The assert below expects the dialog message with the tags removed
        // and the text kept.
        config.installerTips = "请先<b>安装</b>应用市场";
        ConfigManager.getInstance().setConfig(config);

        AuthLoginHelper.getInstance().login(activity, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先安装应用市场", ((TextView) dialog.findViewById(R.id.dialog_alert_message)).getText().toString());
        dialog.findViewById(R.id.dialog_alert_positive).performClick();
        // The positive button opens the configured URL as the intent's data and closes the dialog.
        assertEquals(Uri.parse(config.goCcplayUrl), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.lion.market";
        // Registering the package with the shadow package manager sends the second login down the
        // installed-market path. The request code 7 must come back unchanged on the started
        // intent, together with a toast.
        shadowOf(activity.getPackageManager()).installPackage(market);
        AuthLoginHelper.getInstance().login(activity, 7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals("com.lion.market", started.intent.getComponent().getPackageName());
        assertEquals("正在打开应用市场授权登录", ShadowToast.getTextOfLatestToast());
    }
}
