/*
 * End-to-end Robolectric tests that start the real launcher against the server set up by
 * ServerTest. Each test adds personas or categories to the server, then drives the screens as a
 * user would: tab paging and row layout, the copy limit, the detail screen, saving and closing in
 * the picture viewer, and search. The helpers open a tab and wait for its first page, scroll a row
 * into view, rebuild whichever screen the last click started, and simulate presses, so each test
 * reads as actions followed by waits on the main looper.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.hbg.jc.R;
import com.hbg.roblox.activity.BaseActivity;
import com.hbg.roblox.activity.MainActivity;
import com.hbg.roblox.activity.PermissionActivity;
import com.hbg.roblox.activity.ShowIMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ServerTest;
import app.home.ui.HomeFragment;
import app.image.ImageLoader;
import app.main.core.util.StorageUtil;
import app.photo.fragment.PictureFragment;
import app.span.LinkSpan;
import app.ui.content2.ContentListFragment;
import app.ui.content2.MapDetailFragment;
import app.ui.content2.SearchFragment;
import uk.co.senab.photoview.PhotoView;

/** Lists, copy, detail, picture viewer and search, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTest {
    /**
     * Set by openTab, or directly by a test. Later clicks start screens from it, and next and clip
     * read from it.
     */
    public MainActivity home;

    /** The launcher on tab index, its first page loaded. */
    public ContentListFragment openTab(int index) {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment fragment = (HomeFragment) home.fragment;
        // Tabs are filled only after the server's categories arrive, so selecting a page before
        // the count passes index would fail.
        waitFor(() -> fragment.pagerAdapter.getCount() > index);
        fragment.selectPage(index);
        ContentListFragment list = (ContentListFragment) fragment.presenter.getFragments().get(index);
        // A page counts as loaded once it has rows or shows its empty view, so waiting for either
        // also covers tabs with no data.
        waitFor(() -> list.items.size() > 0 || list.emptyView.getVisibility() == View.VISIBLE);
        return list;
    }

    /** The row at position, scrolled into view. */
    public static View row(ContentListFragment list, int position) {
        // RecyclerView creates holders only for laid-out positions. The list is scrolled first,
        // and the wait lets layout run before the holder is looked up.
        list.listView.scrollToPosition(position);
        waitFor(() -> list.listView.findViewHolderForAdapterPosition(position) != null);
        return list.listView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that the last click in activity started. */
    public static BaseActivity next(Activity activity) {
        // The intent is relaunched as a BaseActivity whatever class it names, so the fragment
        // named in its extras decides the screen, as it does for MainActivity.
        return Robolectric.buildActivity(BaseActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    public static String clip(Context context) {
        // A clip must already be set: the test calls this only after a copy.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A published persona in category 1 (男生). */
    public void addPersona(int id, String code, String description, String... pictures) {
        // Each picture becomes an object with a single url field. categoryIds [1] puts the persona
        // in the 男生 tab that openTab(2) shows.
        List<JSONObject> list = new ArrayList<>();
        for (String picture : pictures) {
            list.add(new JSONObject().fluentPut("url", picture));
        }
        server.personas.add(new JSONObject().fluentPut("id", id).fluentPut("userId", "20009").fluentPut("publishStatus", 1)
                .fluentPut("categoryIds", Arrays.asList(1)).fluentPut("personaCode", code)
                .fluentPut("personaDescription", description).fluentPut("staticWatermarkPersonaImgs", list));
    }

    public static void touch(View view, float x, float y, long pressMillis) {
        // Both events share the down time t, and the looper advances by pressMillis between them.
        // A 1000 ms press is therefore long enough to count as a long press, and a 50 ms press
        // counts as a tap. The extra second lets delayed handlers run.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + pressMillis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void categoryTabPagesAndShowsRows() {
        // Appends the digits 0 to 9 again and again while the length is at most 100, which stops
        // at 101 characters, one more than a row shows.
        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 100) {
            longText.append(longText.length() % 10);
        }
        // An empty code, so this row is expected to hide its copy button.
        addPersona(100, "", longText.toString(), "files/a.png", "files/b.png", "files/c.png", "files/d.png", "files/e.png");
        // Ids 101 to 159 are 59 personas. Together with id 100 that makes 60, and with personas 1
        // and 4 the tab holds 62.
        for (int i = 101; i < 160; i++) {
            addPersona(i, "GC|" + i, "人设" + i);
        }
        server.categories.add(new JSONObject().fluentPut("id", 9).fluentPut("categoryName", "空"));
        // 男生: personas 1 and 4, then the 60 added; a page holds 50, the next loads at the end.
        ContentListFragment list = openTab(2);
        assertEquals(50, list.items.size());
        // Reaching row 49, the last of the first page of 50, requests page 2, which brings the
        // remaining 12. Id 159 is then at index 61.
        row(list, 49);
        waitFor(() -> list.items.size() == 62);
        assertEquals(159, list.items.get(61).id);

        // Row 0 is persona 1, which has a code, so copy shows. The picture total is INVISIBLE
        // rather than GONE, so it keeps its space.
        View withCode = row(list, 0);
        assertEquals(View.VISIBLE, withCode.findViewById(R.id.fragment_map_item_copy).getVisibility());
        assertEquals(View.INVISIBLE, withCode.findViewById(R.id.fragment_content_item_pic_total).getVisibility());
        // Row 2 is persona 100. Its empty code hides copy, three thumbnail slots are filled from
        // its five pictures, and the total reads 共5张.
        View cut = row(list, 2);
        assertEquals(View.GONE, cut.findViewById(R.id.fragment_map_item_copy).getVisibility());
        ViewGroup pictures = cut.findViewById(R.id.fragment_content_item_pic_layout);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, pictures.getChildAt(i).getVisibility());
        }
        assertEquals("共5张", ((TextView) cut.findViewById(R.id.fragment_content_item_pic_total)).getText().toString());
        TextView description = cut.findViewById(R.id.fragment_content_item_content);
        Spanned shown = (Spanned) description.getText();
        // The shown text is the first 100 characters, then "..." and the link. The link span
        // therefore starts at 100 + 3 = 103.
        assertEquals(longText.substring(0, 100) + "...查看全部", shown.toString());
        LinkSpan link = shown.getSpans(0, shown.length(), LinkSpan.class)[0];
        assertEquals(103, shown.getSpanStart(link));
        // Clicking the link starts the detail screen, passing the fragment class and the persona
        // id as a string extra.
        link.onClick(description);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MapDetailFragment.class.getName(), detail.getStringExtra("fragment_class"));
        assertEquals("100", detail.getStringExtra("map_id"));

        HomeFragment fragment = (HomeFragment) home.fragment;
        // Tab 6 lists nothing, so its page ends with the empty view showing its text.
        fragment.selectPage(6);
        ContentListFragment empty = (ContentListFragment) fragment.presenter.getFragments().get(6);
        waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", empty.emptyView.getText().toString());
    }

    @Test
    public void copyFromRowAndDetailUntilTheTrialLimit() {
        // The config turns the trial limit on and allows two copies. Copies from a row and from
        // the detail screen count toward the same limit.
        server.config.fluentPut("trialLimitFlag", 1).fluentPut("trialCopyLimit", 2);
        ContentListFragment list = openTab(2);
        row(list, 0).findViewById(R.id.fragment_map_item_copy).performClick();
        assertEquals("GC|1|4|12|0|3|7|2|9|1|5|0", clip(home));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        row(list, 1).performClick();
        MapDetailFragment detail = (MapDetailFragment) next(home).fragment;
        // The copy button acts only after the detail has loaded mapInfo.
        waitFor(() -> detail.presenter.mapInfo != null);
        detail.copyButton.performClick();
        assertEquals("GC|4|6|3|2|1|0|5|7|2|0|1", clip(home));
        // Each successful copy shows one 已复制 toast, so exactly two toasts means nothing else was
        // shown.
        assertEquals(2, ShadowToast.shownToastCount());

        // The third copy is past trialCopyLimit: the config's text, the clipboard kept.
        row(list, 0).findViewById(R.id.fragment_map_item_copy).performClick();
        assertEquals("试用已结束，下载完整版继续复制", ShadowToast.getTextOfLatestToast());
        assertEquals("GC|4|6|3|2|1|0|5|7|2|0|1", clip(home));
    }

    @Test
    public void rowOpensDetailWithGridAndReasonOnlyOnOwnFailedOrRemoved() {
        // Tab 0, row 1: the detail is expected to show a copy button, hide the reason, and lay its
        // four pictures out in three columns.
        ContentListFragment list = openTab(0);
        row(list, 1).performClick();
        BaseActivity screen = next(home);
        MapDetailFragment detail = (MapDetailFragment) screen.fragment;
        waitFor(() -> detail.items.size() == 4);
        assertEquals("情侣款校服，一对两套", detail.contentView.getText().toString());
        assertEquals(View.VISIBLE, detail.copyButton.getVisibility());
        assertEquals(View.GONE, detail.reasonView.getVisibility());
        assertEquals(3, ((GridLayoutManager) detail.listView.getLayoutManager()).getSpanCount());
        // Adapter position 3 is the third picture, below the header; it shows the server's
        // picture, not the 16 px placeholder.
        ImageView picture = detail.listView.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.fragment_choice_photo_item_icon);
        waitFor(() -> picture.getDrawable().getIntrinsicWidth() > 16);
        picture.performClick();
        // The third picture opens the viewer at 3 of 4.
        assertEquals("3/4", ((PictureFragment) next(screen).fragment).indexView.getText().toString());

        // Own uploads (has_user): failed and removed show their reason; others' never do.
        String[][] cases = {{"6", "true", "未通过原因：复制码不完整"}, {"5", "true", "下架原因：图片与复制码不符"}, {"6", "false", null}};
        // A null third entry means the reason view must be GONE. Otherwise it must be VISIBLE with
        // exactly that text.
        for (String[] c : cases) {
            MapDetailFragment.startMapDetail(home, c[0], true, Boolean.parseBoolean(c[1]));
            MapDetailFragment own = (MapDetailFragment) next(home).fragment;
            waitFor(() -> own.presenter.mapInfo != null);
            assertEquals(c[2] != null ? View.VISIBLE : View.GONE, own.reasonView.getVisibility());
            if (c[2] != null) {
                assertEquals(c[2], own.reasonView.getText().toString());
            }
        }

        // Removed after the list loaded: opened from the list, it toasts and closes.
        server.personas.get(0).put("publishStatus", 3);
        row(list, 0).performClick();
        BaseActivity removed = next(home);
        waitFor(removed::isFinishing);
        assertEquals("该内容已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailOpensViewerThatPagesSavesAndCloses() throws Exception {
        // Four pictures. The second url has no extension, so its saved copy gets ".jpg", and this
        // persona is row 2 of tab 2.
        addPersona(100, "GC|100", "四张图", "files/x-1.png", "files/x-2", "files/x-3.png", "files/x-4.png");
        ContentListFragment list = openTab(2);
        ((ViewGroup) row(list, 2).findViewById(R.id.fragment_content_item_pic_layout)).getChildAt(1).performClick();
        BaseActivity screen = next(home);
        PictureFragment viewer = (PictureFragment) screen.fragment;
        assertEquals("2/4", viewer.indexView.getText().toString());
        // Saving copies the file that ImageLoader cached for the shown url, so the test waits for
        // that file to exist.
        File cached = new File(ImageLoader.getInstance().getCachePath(viewer.photos.get(1).url));
        waitFor(cached::exists);

        viewer.saveButton.performClick();
        // Without the storage permission, save starts PermissionActivity instead of writing
        // anything.
        assertEquals(PermissionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // READ_MEDIA_IMAGES is the storage permission that PermissionBean asks for from Android
        // 13, and storage must be mounted before the picture folder can be used.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StorageUtil.getPictureDir(screen));
        // The url's path names the file: '/' and '-' become '_', ".jpg" unless it ends in .jpg or .png.
        viewer.saveButton.performClick();
        File saved = new File(dir, "files_x_2.jpg");
        // Equal lengths show the cached bytes were copied as they are.
        assertEquals(cached.length(), saved.length());
        assertEquals("图片已保存到：" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // An existing file is reported saved, not copied again.
        Files.write(saved.toPath(), new byte[1]);
        viewer.saveButton.performClick();
        // One byte left means the file was not overwritten.
        assertEquals(1, saved.length());
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());

        viewer.pager.setCurrentItem(0);
        assertEquals("1/4", viewer.indexView.getText().toString());
        // Reloading replaces the shown pages (0 and 1) rather than piling fresh ones on top.
        viewer.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps the current page and its neighbour, so page 0 gives two children. Extra
        // children would mean the reload added pages instead of replacing them.
        assertEquals(2, viewer.pager.getChildCount());
        PhotoView page = viewer.adapter.views.get(0);
        waitFor(() -> page.getDrawable() != null
                && new File(ImageLoader.getInstance().getCachePath(viewer.photos.get(0).url)).exists());
        // A long press on the page saves its picture. files/x-1.png keeps its .png extension.
        touch(page, 10, 10, 1000);
        assertTrue(new File(dir, "files_x_1.png").exists());
        // A tap beside the picture (it is drawn from y 75 down) closes the viewer.
        touch(page, 10, 10, 50);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchListsAndRefiltersTheSameList() {
        // Twenty personas whose descriptions contain 古风. The search below expects 22, these twenty
        // plus two from the server's own data.
        for (int i = 101; i < 121; i++) {
            addPersona(i, "GC|" + i, "古风" + i);
        }
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.fragment_home_search_word).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Search opens in ShowIMActivity, the screen that resizes above the keyboard.
        assertEquals(ShowIMActivity.class.getName(), intent.getComponent().getClassName());
        BaseActivity screen = Robolectric.buildActivity(ShowIMActivity.class, intent).setup().get();
        SearchFragment search = (SearchFragment) screen.fragment;
        View button = screen.findViewById(R.id.fragment_search_btn);

        // A keyword of only spaces is refused with a toast, and no result fragment is created.
        search.keywordInput.setText("  ");
        button.performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(search.resultFragment);

        search.keywordInput.setText("古风");
        button.performClick();
        ContentListFragment results = search.resultFragment;
        waitFor(() -> results.items.size() == 22);
        // A 3000 px scroll moves past half a screen and reaches the end of the 22 rows, which
        // requests the next page.
        results.listView.scrollBy(0, 3000);
        assertTrue(results.isPastHalfScreen());
        // The scroll reached the end and asked for page 2; its answer comes before the next search.
        waitFor(() -> !results.presenter.loading);
        search.keywordInput.setText("校服");
        button.performClick();
        waitFor(() -> results.items.size() == 1);
        // The only 校服 match is persona 3.
        assertEquals(3, results.items.get(0).id);
        // The new keyword's list starts at its top.
        assertFalse(results.isPastHalfScreen());
        // The second search reuses the same result fragment rather than creating a new one.
        assertSame(results, search.resultFragment);
    }
}
