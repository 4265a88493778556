/*
 * Checks the home screen as the launcher first shows it, building MainActivity under Robolectric
 * on top of the server base class. The single test waits for six tabs and a non-empty first list,
 * then compares the title, subtitle and tab names with the server's values and the first list's
 * ids with the recommended set. It then waits until no request is running and confirms that no
 * update dialog appeared.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hbg.roblox.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

import app.ServerTest;
import app.home.ui.HomeFragment;
import app.main.core.net.request.BaseRequest;
import app.model.persona.PersonaBean;
import app.ui.content2.ContentListFragment;

/** The launcher shows home from the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest extends ServerTest {
    @Test
    public void launcherShowsTheServersHeaderTabsAndFirstList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.fragment;
        // Both conditions are needed, because the tabs can appear before the first list's reply
        // arrives.
        waitFor(() -> home.pagerAdapter.getCount() == 6
                && !((ContentListFragment) home.presenter.getFragments().get(0)).items.isEmpty());

        assertEquals("人设码分享", home.appTitleView.getText().toString());
        assertEquals("复制人设码，一键换装", home.appSubtitleView.getText().toString());
        assertEquals(Arrays.asList("推荐", "最新", "男生", "女生", "情侣", "古风"),
                Arrays.asList(home.pagerAdapter.titles));
        // A set compares ids without depending on list order or on repeats.
        HashSet<Integer> ids = new HashSet<>();
        for (PersonaBean bean : ((ContentListFragment) home.presenter.getFragments().get(0)).items) {
            ids.add(bean.id);
        }
        // The recommend tab lists the server's recommended, published personas.
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), ids);
        // The server's version is the installed one: no update dialog once every reply is in.
        waitFor(() -> ((ThreadPoolExecutor) BaseRequest.EXECUTOR).getActiveCount() == 0);
        // Once no request is active, idling runs any reply callbacks still posted to the main
        // thread, so a late dialog would be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
