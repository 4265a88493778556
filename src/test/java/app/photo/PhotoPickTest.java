/*
 * Drives the photo picker from the upload form through Robolectric. Setup logs in user 20001,
 * grants media read permission, and inserts five image rows into the media store. It then opens
 * home, taps upload and the pick-picture button, and keeps the form and picker fragments in
 * fields. The tap helper idles the main looper and then clicks a view inside one list item; names
 * turns a photo list into short labels. The tests cover the size limit and the selection cap, and
 * the large-image preview that edits the selection and returns it through an activity result. They
 * also cover opening the picker without the camera tile, and the camera path, which waits for the
 * captured file and then puts it first in the form.
 */
package app.photo;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.hbg.jc.R;
import com.hbg.roblox.activity.BaseActivity;
import com.hbg.roblox.activity.PermissionActivity;
import com.hbg.roblox.app.App;
import com.hbg.roblox.bean.community.PhotoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ServerTest;
import app.auth.AuthLoginHelper;
import app.home.AccountTest;
import app.home.ui.HomeFragment;
import app.photo.fragment.ChoiceCameraPhotoFragment;
import app.photo.fragment.ChoicePhotoFragment;
import app.photo.fragment.ViewLargeImageFragment;
import app.ui.content2.UploadFragment;
import app.ui.content2.UploadTest;

/** The photo picker and the camera, from the upload form; the media store holds s1..s4 and a big one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest extends ServerTest {
    UploadFragment form;
    /**
     * The second test replaces this with a picker it opens itself.
     */
    ChoicePhotoFragment picker;

    @Before
    public void openPicker() {
        App.getInstance().getPreferences().edit().putString(AuthLoginHelper.PREF_USER_ID_KEY, "20001").apply();
        shadowOf(App.getInstance()).grantPermissions(READ_MEDIA_IMAGES);
        for (String name : new String[]{"s1", "s2", "s3", "s4", "big"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
            // "big" is 10485761 bytes, one byte over 10 × 1024 × 1024, which puts it past the
            // picker's size limit; the other four are 1000 bytes each.
            values.put(MediaStore.Images.Media.SIZE, name.equals("big") ? 10485761L : 1000L);
            values.put(MediaStore.Images.Media.WIDTH, 60);
            values.put(MediaStore.Images.Media.HEIGHT, 40);
            App.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        HomeFragment home = AccountTest.start();
        home.uploadContentView.performClick();
        // next builds the activity the last click started, so each step reads the fragment that
        // the new screen hosts.
        form = (UploadFragment) UploadTest.next(home.activity).fragment;
        form.findView(R.id.fragment_upload_pick_pic).performClick();
        picker = (ChoicePhotoFragment) UploadTest.next(form.activity).fragment;
    }

    void tap(int position, int id) {
        // Idling first lets the list lay out pending changes; otherwise
        // findViewHolderForAdapterPosition may return null for a position not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        picker.listView.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    static String names(List<PhotoBean> photos) {
        List<String> names = new ArrayList<>();
        for (PhotoBean photo : photos) {
            // A null path marks the camera tile. Other names are cut at the first '-' or '.', so
            // "s1.png" becomes "s1".
            names.add(photo.path == null ? "camera" : new File(photo.path).getName().replaceAll("[-.].*", ""));
        }
        return names.toString();
    }

    @Test
    public void pickerSelectsUpToTheCapPreviewChangesItAndSubmitFillsTheForm() {
        // Photos appear in reverse insertion order after the camera tile at position 0, so each
        // photo's adapter position is its index plus one.
        assertEquals("[camera, big, s4, s3, s2, s1]", names(picker.items));
        // Confirming with nothing selected only shows a toast and keeps the picker open.
        shadowOf(picker.activity).clickMenuItem(R.id.menu_choice_photo);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // Position 1 is "big", which is refused for its size.
        tap(1, R.id.fragment_choice_photo_item_check_layout);
        assertEquals("图片不能超过10M", ShadowToast.getTextOfLatestToast());
        // Positions 2 to 5 are s4, s3, s2 and s1. The fourth tap meets the cap of 3, so s1 is not
        // added.
        for (int position = 2; position <= 5; position++) {
            tap(position, R.id.fragment_choice_photo_item_check_layout);
        }
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("[s4, s3, s2]", names(picker.presenter.selectedPhotos));

        // Position 2 is s4, so the preview opens on s4.
        tap(2, R.id.fragment_choice_photo_item_icon);
        ShadowActivity.IntentForResult opened = shadowOf(picker.activity).getNextStartedActivityForResult();
        BaseActivity previewActivity = Robolectric.buildActivity(BaseActivity.class, opened.intent).setup().get();
        ViewLargeImageFragment preview = (ViewLargeImageFragment) previewActivity.fragment;
        // The preview pages hold the five photos without the camera tile, so s4 is page 1 and the
        // confirm label counts the three selected.
        assertEquals(5, preview.adapter.getCount());
        assertEquals(1, preview.pager.getCurrentItem());
        assertEquals("确定(3)", preview.confirmView.getText().toString());
        // Unchecks s4 on page 1, then moves through pages 2 to 4 and checks s1 on page 4. That
        // leaves s3, s2 and s1 selected.
        preview.findView(R.id.fragment_choice_photo_check_layout).performClick();
        for (int page = 2; page <= 4; page++) {
            preview.pager.setCurrentItem(page);
        }
        preview.findView(R.id.fragment_choice_photo_check_layout).performClick();
        assertTrue(preview.checkView.isSelected());
        // Each toggle redraws the pages in place: only pages 3 and 4 stay in the pager.
        assertEquals(2, preview.pager.getChildCount());
        preview.confirmView.performClick();
        assertTrue(previewActivity.isFinishing());
        // The preview's result intent is handed to the picker explicitly, and the picker adopts
        // the edited selection.
        shadowOf(picker.activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(previewActivity).getResultIntent());
        assertEquals("[s3, s2, s1]", names(picker.presenter.selectedPhotos));

        // Confirming now finishes the picker and passes the three photos to the form's presenter
        // and photo grid.
        shadowOf(picker.activity).clickMenuItem(R.id.menu_choice_photo);
        assertTrue(picker.activity.isFinishing());
        assertEquals("[s3, s2, s1]", names(form.presenter.getSelectedPhotos()));
        assertEquals(3, form.photoGrid.getAdapter().getCount());
    }

    @Test
    public void withoutCameraTheFirstPhotoOpensThePreviewAtItself() {
        // Opened through startPhotoChoice with these arguments, the list has no camera tile, so
        // position 0 is "big" and its preview opens at page 0.
        ChoicePhotoFragment.startPhotoChoice(form.activity, false, 0, 3, new ArrayList<>());
        picker = (ChoicePhotoFragment) UploadTest.next(form.activity).fragment;
        assertEquals("[big, s4, s3, s2, s1]", names(picker.items));
        tap(0, R.id.fragment_choice_photo_item_icon);
        ShadowActivity.IntentForResult opened = shadowOf(picker.activity).getNextStartedActivityForResult();
        ViewLargeImageFragment preview = (ViewLargeImageFragment) Robolectric.buildActivity(BaseActivity.class, opened.intent).setup().get().fragment;
        assertEquals(5, preview.adapter.getCount());
        assertEquals(0, preview.pager.getCurrentItem());
    }

    @Test
    public void cameraTileTakesAPictureThatGoesFirstIntoTheForm() throws Exception {
        // Selects s3 (position 3) first, so the final check can show it is kept behind the camera
        // photo.
        tap(3, R.id.fragment_choice_photo_item_check_layout);
        // The camera tile goes through PermissionActivity first, which requests CAMERA and
        // READ_MEDIA_IMAGES together.
        tap(0, R.id.fragment_choice_photo_item_camera);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(picker.activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, READ_MEDIA_IMAGES}, asked.requestedPermissions);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Once both are granted, the picker starts the image capture intent.
        ShadowActivity.IntentForResult camera = shadowOf(picker.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The expected file path comes from the EXTRA_OUTPUT uri the picker placed in the capture
        // intent.
        File file = new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        shadowOf(picker.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera has not written the file yet: the picker keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(picker.waitDialog.isShowing());
        // Moving a generated PNG onto the expected path gives the picker a complete file to find
        // on its next check.
        UploadTest.png(file.getName()).renameTo(file);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult shown = shadowOf(picker.activity).getNextStartedActivityForResult();
        BaseActivity shownActivity = Robolectric.buildActivity(BaseActivity.class, shown.intent).setup().get();
        ChoiceCameraPhotoFragment photo = (ChoiceCameraPhotoFragment) shownActivity.fragment;
        // The image loads in the background, so the test waits for a drawable before confirming.
        waitFor(() -> photo.imageView.getDrawable() != null);
        shadowOf(shownActivity).clickMenuItem(R.id.menu_choice_photo);
        assertTrue(shownActivity.isFinishing());
        // Passing the shown activity's result code back to the picker completes the flow: the
        // picker finishes and hands its photos to the form.
        shadowOf(picker.activity).receiveResult(shown.intent, shadowOf(shownActivity).getResultCode(), null);

        assertTrue(picker.activity.isFinishing());
        // The camera photo comes before the earlier pick s3. This match needs the camera file name
        // to have no '-' or '.' before ".jpg", since names cuts at the first of either.
        assertEquals("[" + file.getName().replace(".jpg", "") + ", s3]", names(form.presenter.getSelectedPhotos()));
    }
}
