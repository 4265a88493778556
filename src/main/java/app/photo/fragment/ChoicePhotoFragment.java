/*
 * Grid picker for choosing photos, where position 0 is a camera tile when the presenter says the
 * camera is supported. The presenter owns the items, the selection, the counts and camera support;
 * this fragment turns clicks, menu taps and activity results into presenter calls. Taking a
 * picture is two round trips: the REQUEST_CAMERA result starts startCameraCapture with
 * REQUEST_CAMERA_SAVE, and that result calls takePhoto. Tapping a photo opens
 * ViewLargeImageFragment, and the selection it returns is passed to updateSelection.
 * startPhotoChoice is the entry point and opens the picker only once storage permission is
 * granted.
 */
package app.photo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;
import com.hbg.roblox.bean.permission.PermissionBean;

import app.photo.choice.PhotoChoiceProvider;
import app.ui.base.BaseListFragment;
import app.navigation.ActivityNavigator;
import app.permission.PermissionCallback;
import app.main.core.page.base.BasePage;
import app.photo.PhotoPickPage;
import app.view.photo.ChoicePhotoView;
import app.widget.recycler.RecyclerAdapter;

import java.util.ArrayList;

public class ChoicePhotoFragment extends BaseListFragment<PhotoPickPage, PhotoBean> implements
    ChoicePhotoView {

  /**
   * The three request codes differ so that onActivityResult can tell the camera, save and preview
   * results apart.
   */
  public static final int REQUEST_CAMERA = 10;
  public static final int REQUEST_CAMERA_SAVE = 11;
  public static final int REQUEST_VIEW_LARGE = 1111;

  @Override
  public RecyclerAdapter<PhotoBean> createAdapter() {
    PhotoChoiceProvider adapter = new PhotoChoiceProvider();
    // The adapter's camera tile must match isCameraSupported, because onItemClick and onPhotoClick
    // use the same check to decide whether index 0 is the tile.
    adapter.setShowCamera(presenter.isCameraSupported());
    adapter.setListener(this);
    return adapter;
  }

  @Override
  public LinearLayoutManager createLayoutManager() {
    // Three columns; GridLayoutManager extends LinearLayoutManager, so it fits the return type.
    return new GridLayoutManager(context, 3);
  }

  @Override
  public String getTagName() {
    return "ChoicePhotoFragment";
  }

  @Override
  public int getMenuId() {
    return R.menu.menu_choice_photo;
  }

  @Override
  public CharSequence getTitle() {
    return getString(R.string.text_select_pic_title);
  }

  @Override
  public void onViewCreated(LayoutInflater inflater, View root) {
    super.onViewCreated(inflater, root);
    listView.setDividerHeight(10.0F);
    listView.setDividerWidth(10.0F);
    listView.setHorizontalDrawable(getResources().getDrawable(R.color.color_transparent));
    initList();
  }

  @Override
  public void onItemClick(int position) {
    // the first item opens the camera when the camera is supported
    if (0 == position && presenter.isCameraSupported()) {
      new PermissionBean()
          .setMessage(getResources().getString(R.string.toast_permission_storage_and_camera))
          .addCamera()
          .addStorage().setCallback(new PermissionCallback() {
        @Override
        public void onCheckPermissionSuccess() {
          ((PhotoPickPage) presenterOf(ChoicePhotoFragment.this)).openCamera(REQUEST_CAMERA);
        }
      }).check(context);
    } else {
      // Any other index, including 0 when there is no camera tile, toggles the selection of that
      // item.
      presenter.toggleSelection(position);
    }
  }

  @Override
  public void onRetry() {
    reload();
  }

  @Override
  public void onPhotoClick(int position) {
    // With the camera tile at index 0, it is never previewed, and position - 1 maps the adapter
    // index into photoList, e.g. adapter 3 becomes list 2. Without it, the indexes are the same.
    int first = presenter.isCameraSupported() ? 1 : 0;
    if (position >= first) {
      // the camera item at index 0 is left out of the preview list
      ArrayList<PhotoBean> photoList = new ArrayList<>();
      // At least one photo is needed, otherwise nothing is launched.
      if (items != null && items.size() > first) {
        for (int i = first; i < items.size(); i++) {
          photoList.add(items.get(i));
        }
        // The remaining count fills launch's maxNum slot and getMaxCount fills its num slot, so
        // they arrive as "max_num" and "num".
        ViewLargeImageFragment.launch(context, photoList, presenter.getRemainingCount(),
            position - first, presenter.getMaxCount(), REQUEST_VIEW_LARGE);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Canceled results are ignored, so backing out of the camera or the preview leaves the list
    // and selection as they were.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CAMERA:
          // The wait dialog covers the capture step started on the next line.
          showWaitDialog(getString(R.string.dlg_wait_for_camera));
          presenter.startCameraCapture(REQUEST_CAMERA_SAVE);
          break;

        case REQUEST_CAMERA_SAVE:
          presenter.takePhoto();
          break;

        case REQUEST_VIEW_LARGE:
          // The preview returns its selection under "data_selected", the same key startPhotoChoice
          // uses for the photos already chosen.
          ArrayList<PhotoBean> photos = data.getParcelableArrayListExtra("data_selected");
          presenter.updateSelection(photos);
          break;

        default:
          break;
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (R.id.menu_choice_photo == id) {
      presenter.submitSelected();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * num and maxNum travel as the "num" and "max_num" extras, and selected carries photos already
   * chosen; if permission is refused, nothing opens.
   */
  public static void startPhotoChoice(final Context context, final boolean supportCamera, final int
      num, final int maxNum, final ArrayList<PhotoBean> selected) {
    new PermissionBean().addStorage().setCallback(new PermissionCallback() {
      @Override
      public void onCheckPermissionSuccess() throws RemoteException {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data_selected", selected);
        data.putExtra("num", num);
        data.putExtra("max_num", maxNum);
        data.putExtra("support_camera", supportCamera);

        // title
        data.putExtra("has_title", true);

        // translucent
        data.putExtra("f_translucent", 0);
        ActivityNavigator.start(context, ChoicePhotoFragment.class, data);
      }
    }).check(context);
  }

  /**
   * Static accessor that lets the anonymous permission callback reach the presenter.
   */
  public static BasePage presenterOf(ChoicePhotoFragment fragment) {
    return fragment.presenter;
  }
}
