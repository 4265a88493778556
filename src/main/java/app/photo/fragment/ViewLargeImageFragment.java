/*
 * Full-screen preview used while picking photos, with a check control that toggles the photo on
 * screen and a confirm button that shows the selected count. launch passes the photo list through
 * PhotoPreviewPage's static shared slot rather than the intent, and passes position, num and
 * max_num as extras. The presenter then drives the view through showPhotos, updateConfirm and
 * onDataChanged, and the fragment sends check taps, confirm taps and page changes back to it.
 */
package app.photo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;
import com.hbg.roblox.widget.custom.CustomViewPager;

import app.photo.choice.LoopPagerAdapter;
import app.fragment.base.BaseFragment;
import app.navigation.ActivityNavigator;
import app.main.core.page.base.BasePage;
import app.photo.PhotoPreviewPage;
import app.main.core.view.photo.PhotoPreviewView;

import java.util.ArrayList;
import java.util.List;

public class ViewLargeImageFragment extends BaseFragment<PhotoPreviewPage> implements
    PhotoPreviewView, ViewPager.OnPageChangeListener {

  public List<PhotoBean> photos = new ArrayList<>();

  public CustomViewPager pager;
  public LoopPagerAdapter adapter;

  public TextView confirmView;
  public ImageView checkView;

  @Override
  public int getActionBarLayoutId() {
    // No action bar layout; the fragment's own layout supplies the back control wired to
    // layout_actionbar_back.
    return 0;
  }

  @Override
  public String getTagName() {
    return "ViewLargeImageFragment";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_view_large_image;
  }

  @Override
  public void onViewCreated(LayoutInflater inflater, View root) {
    super.onViewCreated(inflater, root);
    pager = (CustomViewPager) findView(R.id.layout_viewpager);
    pager.addOnPageChangeListener(this);

    // The adapter keeps a reference to photos, which is why showPhotos refills that list in place.
    adapter = new LoopPagerAdapter(context, photos);
    pager.setAdapter(adapter);

    confirmView = (TextView) findView(R.id.fragment_view_large_image_confirm);
    checkView = (ImageView) findView(R.id.fragment_choice_photo_check);

    findView(R.id.fragment_choice_photo_check_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggles the pager's current index, the same index onPageSelected uses to refresh the
        // check mark.
        int current = pagerOf(ViewLargeImageFragment.this).getCurrentItem();
        ((PhotoPreviewPage) presenterOf(ViewLargeImageFragment.this)).toggleSelection(current);
      }
    });

    findView(R.id.layout_actionbar_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        closeViewer(ViewLargeImageFragment.this);
      }
    });

    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((PhotoPreviewPage) confirmPresenterOf(ViewLargeImageFragment.this)).confirmSelection();
      }
    });
  }

  @Override
  public void onDataChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void updateConfirm(int num, boolean isCurrentSelected) {
    // For example, num 0 disables the button and shows the plain dlg_sure text, while num 3
    // enables it with text_view_large_image_confirm formatted with 3.
    if (num < 1) {
      confirmView.setEnabled(false);
      confirmView.setText(R.string.dlg_sure);
    } else {
      confirmView.setEnabled(true);
      String text = context.getString(R.string.text_view_large_image_confirm, num);
      confirmView.setText(text);
    }

    checkView.setSelected(isCurrentSelected);
  }

  @Override
  public void showPhotos(List<PhotoBean> photos, int num, int position, boolean isCurrentSelected) {
    // The list is cleared and refilled, not replaced, so the adapter sees the new photos.
    this.photos.clear();
    this.photos.addAll(photos);

    adapter.notifyDataSetChanged();
    // The adapter is notified first, so the requested position exists when the pager moves to it.
    pager.setCurrentItem(position);
    updateConfirm(num, isCurrentSelected);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageSelected(int position) {
    // A page change refreshes only the check mark; the confirm count stays as it is.
    checkView.setSelected(presenter.isSelected(position));
  }

  public static void launch(Activity activity, ArrayList<PhotoBean> photos, int maxNum,
      int
      position,
      int num, int requestCode) {
    Intent data = new Intent();
    data.putExtra("has_title", false);
    data.putExtra("f_translucent", 1);
    data.putExtra("position", position);
    data.putExtra("num", num);
    data.putExtra("max_num", maxNum);

    // The list must be placed in the shared slot before the screen opens, because it is not in the
    // intent.
    PhotoPreviewPage.setSharedPhotos(photos);

    ActivityNavigator.openForResult(activity, ViewLargeImageFragment.class, "", data, requestCode);
  }

  public static CustomViewPager pagerOf(ViewLargeImageFragment fragment) {
    return fragment.pager;
  }

  public static BasePage presenterOf(ViewLargeImageFragment fragment) {
    return fragment.presenter;
  }

  public static void closeViewer(ViewLargeImageFragment fragment) {
    fragment.finish();
  }

  /**
   * Returns the same presenter as presenterOf; the confirm click uses it to call confirmSelection.
   */
  public static BasePage confirmPresenterOf(ViewLargeImageFragment fragment) {
    return fragment.presenter;
  }
}
