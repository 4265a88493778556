/*
 * Full-screen swipe viewer for a list of photos, with an index label showing "n/total" and a way
 * to save the current photo to the device's picture folder. startViewer packs the list and start
 * position into the intent; onCreate copies them into photos, which the PhotoPagerAdapter holds by
 * reference, and loadData then refreshes the label and the adapter. Saving, started from the
 * button or a long press, runs only after storage permission and copies the image loader's cached
 * file. A single tap closes the viewer.
 */
package app.photo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hbg.jc.R;
import com.hbg.roblox.activity.BaseActivity;
import com.hbg.roblox.bean.community.PhotoBean;
import com.hbg.roblox.bean.permission.PermissionBean;

import app.photo.choice.PhotoPagerAdapter;
import app.fragment.base.BaseFragment;
import app.image.ImageLoader;
import app.navigation.ActivityNavigator;
import app.permission.PermissionCallback;
import app.main.core.util.FileUtil;
import app.main.core.util.StorageUtil;
import app.util.ToastUtil;
import d.a.a.t.analytics.GachaEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
    PhotoPagerAdapter.PhotoPagerListener {

  /**
   * Shared with the adapter and never reassigned, so filling it in onCreate is enough for the
   * pager to see the photos.
   */
  public List<PhotoBean> photos = new ArrayList<>();

  public ViewPager pager;
  public PhotoPagerAdapter adapter;

  public TextView saveButton;
  public TextView indexView;
  /**
   * Index of the page on screen; savePicture saves photos.get(position), and onPageSelected keeps
   * it current.
   */
  public int position;

  @Override
  public String getTagName() {
    return "PictureFragment";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_picture;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Bundle data = getArguments();
    // If the list is missing, photos stays empty and savePicture returns at once.
    ArrayList<PhotoBean> images = data.getParcelableArrayList("data");
    if (images != null) {
      photos.addAll(images);
    }
    position = data.getInt("position", 0);
    pager.setCurrentItem(position);
  }

  @Override
  public void onViewCreated(LayoutInflater inflater, View root) {
    super.onViewCreated(inflater, root);
    pager = root.findViewById(R.id.layout_viewpager);
    saveButton = root.findViewById(R.id.fragment_picture_save);
    indexView = root.findViewById(R.id.fragment_picture_index);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new PermissionBean().addStorage().setCallback(new PermissionCallback() {
          @Override
          public void onCheckPermissionSuccess() throws RemoteException {
            requestSave(PictureFragment.this);
          }
        }).check(activityOf(PictureFragment.this));
      }
    });
    adapter = new PhotoPagerAdapter(context, photos, this);
    pager.setAdapter(adapter);
    pager.setOnPageChangeListener(this);
  }

  @Override
  public void loadData() {
    super.loadData();
    updateIndex(position);
    adapter.notifyDataSetChanged();
  }

  private void updateIndex(int position) {
    this.position = position;
    // The label is 1-based, e.g. index 2 of 5 photos shows "3/5".
    indexView.setText(String.format("%d/%d", position + 1, photos.size()));
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageSelected(int position) {
    updateIndex(position);
  }

  @Override
  public void onPhotoTap() {
    finish();
  }

  @Override
  public void onPhotoLongPress(int position) {
    new PermissionBean().addStorage().setCallback(new PermissionCallback() {
      @Override
      public void onCheckPermissionSuccess() throws RemoteException {
        requestSave(PictureFragment.this);
      }
    }).check(context);
  }

  @Override
  public void onPhotoDismiss() {

  }

  /**
   * Static accessor that lets the anonymous callbacks use the fragment's context.
   */
  public static Activity activityOf(PictureFragment fragment) {
    return fragment.context;
  }

  public static void requestSave(PictureFragment fragment) {
    fragment.savePicture();
  }

  private void savePicture() {
    // This early return happens before the button is disabled, so the button stays enabled.
    if (photos == null || photos.isEmpty()) {
      return;
    }

    // The button stays disabled while the copy runs and is enabled again at the end on every path
    // past the empty check.
    saveButton.setEnabled(false);

    PhotoBean photo = photos.get(position);
    // Only the loader's cached copy can be saved; if that file does not exist, the method does
    // nothing and shows no toast.
    File file = new File(ImageLoader.getInstance().getCachePath(photo.url));
    if (file.exists()) {
      String dir = StorageUtil.getPictureDir(context);
      if (TextUtils.isEmpty(dir)) {
        ToastUtil.getInstance().show(R.string.toast_sdcard_file_can_not_use);
      } else {

        // The name comes from the URL path, e.g. "/a/b-c.png" loses its leading slash and becomes
        // "a_b_c.png", while "/img/x" becomes "img_x.jpg"; a path of just "/" keeps its slash and
        // ends up as "_.jpg".
        String fileName = Uri.parse(photo.url).getPath();
        if (!TextUtils.isEmpty(fileName)) {
          boolean startWithSlash = fileName.startsWith("/") && fileName.length() > 1;
          fileName = startWithSlash ? fileName.substring(1) : fileName;
          fileName = fileName.replace("/", "_").replace("-", "_");

          if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
            fileName += ".jpg";
          }

          File saveFile = new File(dir, fileName);
          // A file with the same name counts as already saved, so success is reported and nothing
          // is copied.
          if (saveFile.exists()) {
            ToastUtil.getInstance().show(R.string.toast_pic_save_success);
          } else {
            boolean result = FileUtil.copyFile(file, saveFile);
            // ask the media scanner to index the saved file
            try {
              // The scan broadcast is sent whether or not the copy worked, and any exception from
              // it is only logged, so the result toast still shows.
              context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                  Uri.parse("file://" + saveFile.getAbsolutePath())));
            } catch (Exception e) {
              e.printStackTrace();
            }

            if (result) {
              ToastUtil.getInstance().showLong(getString(R.string.toast_pic_save_success_2,
                  saveFile.getAbsolutePath()));
            } else {
              ToastUtil.getInstance().show(R.string.toast_pic_save_fail);
            }
          }
        }
      }
    }

    saveButton.setEnabled(true);
  }

  /**
   * Opens BaseActivity with this fragment, passing the list under "data" and the start index under
   * "position", with no title bar, and logs a page view event.
   */
  public static void startViewer(Context context, ArrayList<PhotoBean> photoBeans, int position) {
    Intent intent = new Intent();
    intent.setClass(context, BaseActivity.class);
    intent.putParcelableArrayListExtra("data", photoBeans);
    intent.putExtra("position", position);

    intent.putExtra("has_title", false);

    // translucent
    intent.putExtra("f_translucent", 0);
    ActivityNavigator.start(context, PictureFragment.class, intent);

    GachaEvents.logPage("gachaclub_picture", "\u67e5\u770b\u5927\u56fe");
  }
}
