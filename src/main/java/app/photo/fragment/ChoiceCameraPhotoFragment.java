/*
 * Shows one captured photo full size and lets the user confirm it from the options menu, which
 * asks the presenter to finish with a result for the screen that opened it. launch puts the file
 * path in the "data" extra and opens this fragment for a result; loadData then reads the path back
 * through the presenter and loads it into the image view.
 */
package app.photo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hbg.jc.R;

import app.fragment.base.BaseFragment;
import app.image.ImageLoader;
import app.navigation.ActivityNavigator;
import app.photo.CapturedFilePage;
import app.main.core.view.common.ChoiceCameraView;

public class ChoiceCameraPhotoFragment extends BaseFragment<CapturedFilePage>
    implements ChoiceCameraView {

  public ImageView imageView;

  @Override
  public String getTagName() {
    return "ChoiceCameraPhotoFragment";
  }

  @Override
  public CharSequence getTitle() {
    return context.getString(R.string.text_camera);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_img;
  }

  /**
   * The caller gets the outcome in its onActivityResult under requestCode; "has_title" true makes
   * the text_camera string show as the title.
   */
  public static void launch(Activity activity, String filePath, int requestCode) {
    Intent data = new Intent();
    data.putExtra("data", filePath);
    data.putExtra("has_title", true);
    data.putExtra("f_translucent", 1);
    ActivityNavigator.openForResult(activity, ChoiceCameraPhotoFragment.class,
        activity.getString(R.string.text_camera), data, requestCode);
  }

  @Override
  public int getMenuId() {
    return R.menu.menu_choice_photo;
  }

  @Override
  public void onViewCreated(LayoutInflater inflater, View root) {
    super.onViewCreated(inflater, root);
    // imageView must be set here because loadData uses it as the load target.
    imageView = root.findViewById(R.id.layout_img);
  }

  @Override
  public void loadData() {
    super.loadData();
    String filePath = presenter.getFileUri();
    // The same path serves as the thumbnail. A placeholder of 0 is the Android "no resource" id,
    // so no separate loading drawable is shown.
    new ImageLoader.Builder().setContext(context).setUrl(filePath).setThumbUrl(filePath)
        .setPlaceholder(0).setTarget(imageView).load();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    // Only the confirm item is handled here and reported as consumed; any other item goes to the
    // base class.
    if (R.id.menu_choice_photo == id) {
      presenter.finishWithResult();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
