/*
 * Exercises the My Uploads screen and the upload form end to end against the ServerTest server,
 * with user 20001 stored in preferences before each test. Static helpers here are shared with
 * other tests: next builds the activity the last start request aimed at, and png writes a red 300
 * x 200 PNG into the app files dir. ids and text read list contents and visible row text. The
 * tests check the pending and published tabs, and a full submit that must reach the server as an
 * exact JSON record with watermarked images. They also check the picture cap taken from the server
 * config, and the form's field checks and exit prompt.
 */
package app.ui.content2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.hbg.jc.R;
import com.hbg.roblox.activity.BaseActivity;
import com.hbg.roblox.app.App;
import com.hbg.roblox.bean.community.PhotoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ServerTest;
import app.auth.AuthLoginHelper;
import app.home.AccountTest;
import app.home.ui.HomeFragment;
import app.main.core.event.photo.PhotoSelectionHub;
import app.model.persona.PersonaBean;

/** My uploads and the upload form, logged in as the server's user 20001. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends ServerTest {
    @Before
    public void login() {
        // The user id is stored before any screen opens, so the flows started later see user
        // 20001.
        App.getInstance().getPreferences().edit().putString(AuthLoginHelper.PREF_USER_ID_KEY, "20001").apply();
    }

    public static BaseActivity next(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent from its queue, so successive
        // calls walk through started activities in order.
        return Robolectric.buildActivity(BaseActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static String ids(ContentListFragment list) {
        List<Integer> ids = new ArrayList<>();
        for (PersonaBean bean : list.items) {
            ids.add(bean.id);
        }
        return ids.toString();
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden view reads as an empty string, so an absent status or reason compares equal to
        // "".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** A red picture file, 300 x 200. */
    public static File png(String name) throws Exception {
        File file = new File(App.getInstance().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A solid colour lets the upload test tell watermarked pixels apart by colour alone.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void myUploadsListTheUsersPersonasAndANewUploadJoinsThePendingTab() throws Exception {
        HomeFragment home = AccountTest.start();
        home.findView(R.id.fragment_home_my_upload).performClick();
        MyUploadFragment mine = (MyUploadFragment) next(home.activity).fragment;
        ContentListFragment pending = (ContentListFragment) mine.presenter.getFragments().get(0);
        ContentListFragment published = (ContentListFragment) mine.presenter.getFragments().get(1);
        // Both tabs load asynchronously, so the test waits until each has items.
        waitFor(() -> !pending.items.isEmpty() && !published.items.isEmpty());
        // Pending holds persona 6 and published holds 1 and 3, matching the user's lists in the
        // network request test.
        assertEquals("[6]", ids(pending));
        assertEquals("[1, 3]", ids(published));
        View row = pending.listView.getChildAt(0);
        assertEquals("审核未通过 复制码不完整", text(row, R.id.fragment_content_item_status) + " "
                + text(row, R.id.fragment_content_item_reason));
        assertEquals("", text(published.listView.getChildAt(0), R.id.fragment_content_item_status));

        mine.findView(R.id.fragment_my_upload_upload).performClick();
        UploadFragment form = (UploadFragment) next(mine.activity).fragment;
        form.contentInput.setText("白色长裙少女");
        form.valueInput.setText("GC|7|1|1|1|1|1|1|1|1|1|1");
        // Categories are clicked at positions 3 and then 1, and the stored categoryIds keep that
        // click order as [4,2].
        form.categoryGrid.performItemClick(null, 3, 0);
        form.categoryGrid.performItemClick(null, 1, 0);
        PhotoBean a = new PhotoBean(), b = new PhotoBean();
        a.path = png("a.png").getPath();
        b.path = png("b.png").getPath();
        // Selecting photos through PhotoSelectionHub fills the form's selection without opening
        // the picker.
        PhotoSelectionHub.getInstance().notifyPhotosSelected(a, b);
        form.submitView.performClick();
        waitFor(() -> form.activity.isFinishing());

        assertEquals(App.getInstance().getString(R.string.toast_upload_map_success), ShadowToast.getTextOfLatestToast());
        // The new record is the last in server.personas; id and createOrder 7 follow the six
        // seeded records.
        JSONObject added = server.personas.get(server.personas.size() - 1);
        String base = "http://127.0.0.1:" + server.getPort() + "/files/";
        // Comparing the whole JSON string pins the key order and every field: status 0, recommend
        // false, the code and description as typed, and the two images in selection order.
        assertEquals("{\"id\":7,\"createOrder\":7,\"userId\":\"20001\",\"publishStatus\":0,\"recommend\":false,"
                + "\"categoryIds\":[4,2],\"personaCode\":\"GC|7|1|1|1|1|1|1|1|1|1|1\",\"personaDescription\":\"白色长裙少女\","
                + "\"staticWatermarkPersonaImgs\":[{\"url\":\"" + base + "1-compressed_0_a.jpg\"},{\"url\":\""
                + base + "2-compressed_1_b.jpg\"}]}", added.toJSONString());
        // The uploads are watermarked copies: the overlay darkens the red corner.
        byte[] first = server.files.get("1-compressed_0_a.jpg");
        Bitmap uploaded = BitmapFactory.decodeByteArray(first, 0, first.length);
        // Red has a green component of 0, so green above 64 at the bottom-right pixel shows the
        // overlay there, while green below 32 at the top-left pixel shows that corner left close
        // to the original red.
        assertTrue(Color.green(uploaded.getPixel(299, 199)) > 64 && Color.green(uploaded.getPixel(0, 0)) < 32);
        // The pending tab picks up the new persona 7 without any further action by the test.
        waitFor(() -> ids(pending).equals("[6, 7]"));
    }

    /** The picture notice and the picker's cap follow the server's maxPictureCount. */
    @Test
    public void pictureCapComesFromTheConfig() {
        // The cap is set on the server before home starts, so the form reads it from the fetched
        // config.
        server.config.put("maxPictureCount", 2);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        HomeFragment home = AccountTest.start();
        home.uploadContentView.performClick();
        UploadFragment form = (UploadFragment) next(home.activity).fragment;
        assertTrue(((TextView) form.findView(R.id.fragment_upload_pic_layout_notice)).getText().toString().endsWith("最多2张"));
        form.findView(R.id.fragment_upload_pick_pic).performClick();
        // The cap reaches the picker as the "max_num" intent extra.
        assertEquals(2, shadowOf(form.activity).getNextStartedActivity().getIntExtra("max_num", 0));
    }

    @Test
    public void formStopsAtEachMissingFieldAndAsksBeforeLeaving() {
        HomeFragment home = AccountTest.start();
        home.uploadContentView.performClick();
        UploadFragment form = (UploadFragment) next(home.activity).fragment;
        // Pairs of typed description and expected toast: empty text, then four characters, which
        // is below the five-character minimum, then five characters, which passes and stops at the
        // missing category.
        String[] stops = {"", "请输入描述", "短短四字", "描述至少需要5个字", "五个字描述", "请选择分类"};
        for (int i = 0; i < stops.length; i += 2) {
            form.contentInput.setText(stops[i]);
            form.submitView.performClick();
            assertEquals(stops[i + 1], ShadowToast.getTextOfLatestToast());
        }
        // Four clicks on different positions; the fourth is refused, leaving three checked.
        for (int i = 0; i < 4; i++) {
            form.categoryGrid.performItemClick(null, i, 0);
        }
        assertEquals("最多只能选择3个分类", ShadowToast.getTextOfLatestToast());
        assertEquals(3, form.categoryGrid.getCheckedCategoryBeans().size());
        // A code with only two bars is rejected with the value hint. An empty code passes that
        // check, and the form then asks for a picture, so an empty code is accepted.
        form.valueInput.setText("GC|1|2");
        form.submitView.performClick();
        assertEquals(App.getInstance().getString(R.string.text_upload_content_value_hint), ShadowToast.getTextOfLatestToast());
        form.valueInput.setText("");
        form.submitView.performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // 250 characters are set but the field holds 200, so input is capped at 200.
        form.contentInput.setText(new String(new char[250]).replace('\0', '字'));
        assertEquals(200, form.contentInput.length());

        // Back with unsent input does not finish the screen. It opens a confirmation dialog, and
        // the negative button is the one that leaves.
        form.activity.onBackPressed();
        assertFalse(form.activity.isFinishing());
        AccountTest.dialogSaying("内容还未上传，确定要退出吗？").findViewById(R.id.dialog_alert_negative).performClick();
        assertTrue(form.activity.isFinishing());
    }
}
