/*
 * Covers login and logout from the home screen, using MainActivity under Robolectric and the
 * server base class. start launches the activity and waits until the config and categories are
 * loaded; dialogSaying checks the latest dialog's message and returns it so a button can be
 * pressed. One test goes from a logged-out upload through the market-app prompt to a login by
 * activity result, and shows that the login outlasts a rebuilt helper. The other begins with a
 * stored user id, logs out through the confirm dialog and sees upload ask again.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.hbg.jc.R;
import com.hbg.roblox.activity.MainActivity;
import com.hbg.roblox.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ServerTest;
import app.auth.AuthLoginHelper;
import app.home.ui.HomeFragment;
import app.manager.config.ConfigManager;

/** Login and logout, from home. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
    /**
     * Waits for both the config's goCcplayUrl and a non-empty category list, so the tests click
     * only after both replies have been applied.
     */
    public static HomeFragment start() {
        HomeFragment home = (HomeFragment) Robolectric.buildActivity(MainActivity.class).setup().get().fragment;
        waitFor(() -> ConfigManager.getInstance().getConfig().goCcplayUrl != null
                && !ConfigManager.getInstance().getCategories().isEmpty());
        return home;
    }

    /**
     * Fails with the actual text when the latest dialog's message differs; the caller presses
     * buttons on the returned dialog.
     */
    public static Dialog dialogSaying(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_alert_message)).getText().toString());
        return dialog;
    }

    @Test
    public void loggedOutUploadAsksForTheMarketAppWhoseResultLogsIn() {
        HomeFragment home = start();
        // Logged out, the user entry is hidden.
        assertEquals(View.GONE, home.userView.getVisibility());
        home.uploadContentView.performClick();
        // With no market package installed, the positive button opens the configured web link.
        dialogSaying("登录需要先安装应用市场，是否前往下载？").findViewById(R.id.dialog_alert_positive).performClick();
        assertEquals("https://www.example.com/market", shadowOf(home.activity).getNextStartedActivity().getDataString());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.lion.market";
        // Once the package is installed, the next upload click launches it for a result instead of
        // prompting.
        shadowOf(home.activity.getPackageManager()).installPackage(market);
        home.findView(R.id.fragment_home_my_upload).performClick();
        assertEquals(App.getInstance().getString(R.string.toast_launch_ccplay), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult auth = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals("com.lion.market", auth.intent.getComponent().getPackageName());
        // A successful result carrying a userId logs in and shows the user entry.
        shadowOf(home.activity).receiveResult(auth.intent, Activity.RESULT_OK, new Intent().putExtra("userId", "20001"));
        assertEquals(View.VISIBLE, home.userView.getVisibility());

        // Clearing the helper singleton forces a rebuild from stored state, and a new home still
        // shows the user.
        AuthLoginHelper.instance = null;
        assertEquals(View.VISIBLE, start().userView.getVisibility());
    }

    @Test
    public void userEntryLogsOutAndUploadAsksForLoginAgain() {
        // A stored user id makes home start logged in.
        App.getInstance().getPreferences().edit().putString(AuthLoginHelper.PREF_USER_ID_KEY, "20001").apply();
        HomeFragment home = start();
        home.userView.performClick();
        dialogSaying(App.getInstance().getString(R.string.dlg_logout_notice))
                .findViewById(R.id.dialog_alert_positive).performClick();
        assertEquals(View.GONE, home.userView.getVisibility());
        // Confirming logout both hides the entry and clears the helper's logged-in state.
        assertFalse(AuthLoginHelper.getInstance().isLoggedIn());
        home.uploadContentView.performClick();
        dialogSaying("登录需要先安装应用市场，是否前往下载？");
    }
}
