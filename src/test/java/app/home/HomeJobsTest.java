/*
 * Drives the home screen's remaining features from a launched MainActivity under Robolectric, with
 * the server base class supplying config, categories, personas and update data. launch waits until
 * the pager has tabs, and click performs a view click and returns whatever activity that started,
 * or null. The tests cover the update dialog and its download, the header's links and clipboard
 * copies, the go-to-top button tracking the first list's scroll, pull-to-refresh reloading the
 * header and tabs, analytics calls for clicks, pages and sessions, and the custom toolbar, dialog
 * frame and loading spinner.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.hbg.jc.R;
import com.hbg.roblox.activity.MainActivity;
import com.hbg.roblox.activity.PermissionActivity;
import com.hbg.roblox.activity.ShowIMActivity;
import com.hbg.roblox.helper.download.VSDownloadFileBean;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ServerTest;
import app.common.base.util.ScreenUtil;
import app.download.DownloadListener;
import app.download.DownloadListenerHub;
import app.download.DownloadManager;
import app.home.ui.HomeFragment;
import app.manager.config.ConfigManager;
import app.model.update.UpdateInfo;
import app.ui.content2.ContentListFragment;
import d.a.a.t.analytics.GachaEvents;
import d.a.a.t.analytics.GachaEvents.EventLabels;
import d.a.a.u.toolbar.FramedLayout;
import d.a.a.u.toolbar.InsetToolbar;

/** Home's other jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTest {
    /**
     * Waiting for tabs ensures the config and category replies have been applied before a test
     * touches the header.
     */
    HomeFragment launch(ActivityController<MainActivity> controller) {
        HomeFragment home = (HomeFragment) controller.setup().get().fragment;
        waitFor(() -> home.pagerAdapter.getCount() > 0);
        return home;
    }

    HomeFragment launch() {
        return launch(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * Shadow activities queue started intents, so a click that opens nothing returns null.
     */
    Intent click(HomeFragment home, int id) {
        home.rootView.findViewById(id).performClick();
        return shadowOf(home.activity).getNextStartedActivity();
    }

    /** A newer version shows the dialog; cancel closes it, "go update" downloads the file. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // A version code above the installed one makes home offer the update.
        server.update.put("versionCode", 2022121017);
        List<String> states = new CopyOnWriteArrayList<>();
        // This listener goes on the hub rather than the manager and records only method names.
        DownloadListenerHub.getInstance().addListener((DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DownloadListener.class}, (proxy, method, args) -> states.add(method.getName())));
        // Two fresh launches: the first cancels and starts nothing, the second accepts; resetting
        // ShadowDialog keeps the previous launch's dialog from being picked up.
        for (int button : new int[]{R.id.dialog_alert_negative, R.id.dialog_alert_positive}) {
            ShadowDialog.reset();
            HomeFragment home = launch();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.dialog_alert_message)).getText().toString().contains("新增人设分类"));
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            Intent asked = shadowOf(home.activity).getNextStartedActivity();
            if (button == R.id.dialog_alert_negative) {
                assertNull(asked);
                continue;
            }
            assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
            PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
            // Result 0 is PERMISSION_GRANTED, which lets the accepted update go ahead and
            // download.
            permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
                    shadowOf(permission).getLastRequestedPermission().requestedPermissions, new int[]{0});
        }
        // The download is expected to begin with onWait, finish, leave no jc-update task and write
        // 262144 bytes.
        waitFor(() -> states.contains("onFinish"));
        assertEquals("onWait", states.get(0));
        assertFalse(DownloadManager.getInstance().hasTask("jc-update"));
        // The bean is built from the same update JSON the server sent, so its filePath is where
        // the file was written.
        VSDownloadFileBean bean = server.update.toJavaObject(UpdateInfo.class).toFileBean();
        assertEquals(262144, new File(bean.filePath).length());
    }

    /** How-to-use pictures, the download link, douyin and kuaishou copied with their toasts. */
    @Test
    public void headerLinksOpenOrCopyTheConfiguredValues() {
        HomeFragment home = launch();
        // How-to-use opens a picture viewer with two images.
        Intent viewer = click(home, R.id.fragment_home_how_to_use);
        assertEquals("app.photo.fragment.PictureFragment", viewer.getStringExtra("fragment_class"));
        assertEquals(2, viewer.getParcelableArrayListExtra("data").size());
        assertEquals("https://www.example.com/download", click(home, R.id.fragment_home_app_download).getDataString());

        // The social links are copied to the clipboard, each with a toast quoting the copied
        // value.
        ClipboardManager clipboard = (ClipboardManager) home.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        click(home, R.id.fragment_home_douyin);
        assertEquals("https://www.example.com/douyin", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("抖音号已复制：https://www.example.com/douyin", ShadowToast.getTextOfLatestToast());
        click(home, R.id.fragment_home_kuaishou);
        assertEquals("https://www.example.com/kuaishou", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("快手号已复制：https://www.example.com/kuaishou", ShadowToast.getTextOfLatestToast());

        // nothing to open without pictures or links
        ConfigManager.getInstance().getConfig().staticHowToUseImg = null;
        ConfigManager.getInstance().getConfig().staticDownloadUrl = "";
        // A null picture list and an empty download URL each make the click start nothing.
        assertNull(click(home, R.id.fragment_home_how_to_use));
        assertNull(click(home, R.id.fragment_home_app_download));
    }

    /** Go-to-top shows past half a screen of the first list, hides above it and on other tabs; its click goes to the top. */
    @Test
    public void goToTopFollowsTheFirstListsScroll() {
        // Thirty copies of the first persona, ids 100 to 129, make the first list tall enough to
        // scroll past half a screen.
        for (int i = 0; i < 30; i++) {
            server.personas.add(JSONObject.parseObject(server.personas.get(0).toJSONString()).fluentPut("id", 100 + i));
        }
        HomeFragment home = launch();
        ContentListFragment first = (ContentListFragment) home.presenter.getFragments().get(0);
        waitFor(() -> first.items.size() > 30);
        // Scrolling exactly half the screen height keeps the button hidden and one more pixel
        // shows it, so the threshold is strictly above half.
        int half = home.activity.getResources().getDisplayMetrics().heightPixels / 2;
        first.listView.scrollBy(0, half);
        assertEquals(View.INVISIBLE, home.gotoTopView.getVisibility());
        first.listView.scrollBy(0, 1);
        assertEquals(View.VISIBLE, home.gotoTopView.getVisibility());
        // isShown also reflects hidden ancestors, so the button disappears on tab 1 and comes back
        // on tab 0 without another scroll.
        home.selectPage(1);
        assertFalse(home.gotoTopView.isShown());
        home.selectPage(0);
        assertTrue(home.gotoTopView.isShown());
        // Back at exactly half, the button hides again.
        first.listView.scrollBy(0, -1);
        assertEquals(View.INVISIBLE, home.gotoTopView.getVisibility());
        first.listView.scrollBy(0, 1);
        assertEquals(View.VISIBLE, home.gotoTopView.getVisibility());

        home.gotoTopView.performClick();
        // Five seconds of looper time lets the scroll back to the top finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, first.listView.computeVerticalScrollOffset());
        // The list fragment's own scrollOffset must return to 0 as well, or the button's
        // visibility would be wrong.
        assertEquals(0, first.scrollOffset);
        assertEquals(View.INVISIBLE, home.gotoTopView.getVisibility());
    }

    /** A pull reloads the config and the categories into the header and tabs. */
    @Test
    public void pullReloadsConfigAndCategories() throws Exception {
        HomeFragment home = launch();
        // Changing the server's data first makes the reload visible in the title and in a seventh
        // tab.
        server.config.put("appName", "新名字");
        server.categories.add(new JSONObject().fluentPut("id", 9).fluentPut("categoryName", "新分类"));
        long now = SystemClock.uptimeMillis();
        // Actions 0, 2 and 1 are down, move and up: a drag from y 100 to 800 in 20-pixel steps,
        // long enough to trigger a refresh.
        home.swipeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, 0, 100, 100, 0));
        for (int y = 110; y < 800; y += 20) {
            home.swipeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, 2, 100, y, 0));
        }
        home.swipeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, 1, 100, 800, 0));
        assertTrue(home.swipeLayout.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation, which ends in the listener, never ends
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeLayout)).onRefresh();
        // The six original tabs plus the added category make seven, with the new name at index 6.
        waitFor(() -> home.pagerAdapter.getCount() == 7);
        assertEquals("新名字", home.appTitleView.getText().toString());
        assertEquals("新分类", home.pagerAdapter.titles[6]);
        assertFalse(home.swipeLayout.isRefreshing());
    }

    /** Home's clicks log their events, and the pages and the activity their starts and ends. */
    @Test
    public void clicksPagesAndSessionsReachAnalytics() {
        // Clears the analytics calls recorded so far so the checks below see only this launch.
        MobclickAgent.calls.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        HomeFragment home = launch(controller);
        // Each row is a view id, its event and its label; after each click the last recorded call
        // must read "onEvent E {E=L}".
        Object[][] clicks = {
                {R.id.fragment_home_my_upload, GachaEvents.MY_UPLOAD, EventLabels.MY_UPLOAD_LABEL},
                {R.id.fragment_home_upload_content, GachaEvents.UPLOAD, EventLabels.UPLOAD_CHARACTER},
                {R.id.fragment_home_goto_top, GachaEvents.BALL_BACKTOP, EventLabels.BACK_TO_TOP},
                {R.id.fragment_home_app_download, GachaEvents.CCPLAY, EventLabels.DOWNLOAD},
                {R.id.fragment_home_douyin, GachaEvents.DOUYIN, EventLabels.JUMP_DOUYIN},
                {R.id.fragment_home_kuaishou, GachaEvents.KUAISHOU, EventLabels.JUMP_KUAISHOU},
                {R.id.fragment_home_how_to_use, GachaEvents.PICTURE, EventLabels.VIEW_LARGE_PIC}};
        for (Object[] c : clicks) {
            click(home, (Integer) c[0]);
            assertEquals("onEvent " + c[1] + " {" + c[1] + "=" + c[2] + "}", MobclickAgent.calls.get(MobclickAgent.calls.size() - 1));
        }
        // Pausing the controller emits the page-end and activity-pause calls checked below.
        controller.pause();
        for (String call : new String[]{"onResume " + MainActivity.class.getName(), "onPageStart MainFragment",
                "onPageStart ContentListFragment", "onPageEnd MainFragment", "onPause " + MainActivity.class.getName()}) {
            assertTrue(call, MobclickAgent.calls.contains(call));
        }
    }

    /** The title bar is an InsetToolbar, dialogs sit in a FramedLayout, loading turns a LoadingSpinner. */
    @Test
    public void widgetsFrameTitleDialogsAndLoading() {
        HomeFragment home = launch();
        // The search entry's started intent is used to build the IM activity, whose toolbar is
        // then inspected.
        InsetToolbar toolbar = Robolectric.buildActivity(ShowIMActivity.class, click(home, R.id.fragment_home_search_word))
                .setup().get().toolbar;
        assertTrue(toolbar.getPaddingTop() > 0);
        // The top padding equals the status bar height, and the toolbar swallows touches only
        // while shown.
        assertEquals(ScreenUtil.getInstance().getStatusBarHeight(), toolbar.getPaddingTop());
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(toolbar.dispatchTouchEvent(touch));
        toolbar.setShown(false);
        assertFalse(toolbar.dispatchTouchEvent(touch));

        click(home, R.id.fragment_home_my_upload);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewParent frame = dialog.findViewById(R.id.dialog_alert_message).getParent();
        assertTrue(frame instanceof FramedLayout);
        // the texts on the frame's fill stay readable
        int fill = ((GradientDrawable) ((FramedLayout) frame).background).getColor().getDefaultColor();
        for (int id : new int[]{R.id.dialog_alert_message, R.id.dialog_alert_negative, R.id.dialog_alert_positive}) {
            assertTrue(ColorUtils.calculateContrast(((TextView) dialog.findViewById(id)).getCurrentTextColor(), fill) >= 2.5);
        }

        // After 300 ms of looper time the spinner's rotation must have advanced; hideLoading stops
        // it and closes the dialog.
        home.showWaitDialog("加载中");
        int rotation = home.spinner.rotation;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.waitDialog.isShowing() && home.spinner.rotation > rotation);
        home.hideLoading();
        assertFalse(home.spinner.isSpinning() || home.waitDialog.isShowing());
    }
}
