/*
 * Shows photos, loaded from their url, as zoomable full-width pages in a ViewPager, with one
 * PhotoView per photo built ahead of time in populateViews. instantiateItem attaches the view for
 * a position and gives it the photo url as its transition name. It then loads the image and
 * forwards taps and long presses to the PhotoPagerListener. notifyDataSetChanged rebuilds the
 * views before the pager refreshes, and getItemPosition answers POSITION_NONE so pages are
 * recreated. release drops the listener, the list, the views and the context.
 */
package app.photo.choice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.hbg.roblox.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * views[i] belongs to page i; after populateViews the list is at least as long as photos.
     */
    public ArrayList<PhotoView> views;
    public List<PhotoBean> photos;
    public Context context;

    public interface PhotoPagerListener {
        void onPhotoTap();

        void onPhotoDismiss();

        void onPhotoLongPress(int position);
    }

    public PhotoPagerListener listener;

    public PhotoPagerAdapter(Context context, List<PhotoBean> photos, PhotoPagerListener listener) {
        this.photos = photos;
        this.listener = listener;
        this.context = context;

        views = new ArrayList<>();
        populateViews();
    }

    public void populateViews() {
        views.clear();

        //  只有两张图片时多创建一个视图
        int count = photos.size();
        // For example, with 2 photos three views are built; getCount stays 2, so the view at index
        // 2 is never used as a page.
        if (count == 2) {
            count = 3;
        }

        for (int i = 0; i < count; i++) {
            PhotoView imageView = new PhotoView(context);
            // Full width and content height, with the image fitted inside and centered.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.add(imageView);
        }
    }

    @Override
    public int getItemPosition(Object object) {

        if (photos.size() >= 0) {
            //  返回 POSITION_NONE 强制刷新页面
            return POSITION_NONE;
        }

        return POSITION_UNCHANGED;
    }

    public static PhotoPagerListener getListener(PhotoPagerAdapter photoPagerAdapter) {
        return photoPagerAdapter.listener;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // Indexing by position only works if populateViews ran after the list last changed;
        // positions below getCount are then covered.
        final PhotoView imageView = views.get(position);
        container.addView(imageView);

        final PhotoBean thatBean = photos.get(position);
        // Giving the view its url as a transition name lets a shared-element transition match it
        // to another view with the same name; two equal urls produce two equal names.
        ViewCompat.setTransitionName(imageView, thatBean.url);


        new ImageLoader
                .Builder()
                .setContext(context)
                .setUrl(thatBean.url)
                .setThumbUrl(thatBean.url)
                .setPlaceholder(0)
                .setTarget(imageView)
                .load();

        // A tap on the image itself reports onPhotoTap, without coordinates.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (getListener(PhotoPagerAdapter.this) != null) {
                    getListener(PhotoPagerAdapter.this).onPhotoTap();
                }
            }
        });
        // PhotoView 1.2.4 has no outside-tap call: a tap beside the photo comes as a view tap.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (getListener(PhotoPagerAdapter.this) != null) {
                    getListener(PhotoPagerAdapter.this).onPhotoTap();
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even when there is no listener, so the long press is always
                // consumed.
                if (getListener(PhotoPagerAdapter.this) != null) {
                    getListener(PhotoPagerAdapter.this).onPhotoLongPress(position);
                }
                return true;
            }
        });

        return imageView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String tag;

    @Override
    public int getCount() {
        // The count comes from photos, not from views.
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The views must be rebuilt first, because the instantiateItem calls that follow index
        // views by position; a longer list would otherwise index past the old views.
        populateViews();
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's own view: after populateViews, views holds fresh, unattached ones.
        container.removeView((View) object);
    }

    /**
     * The listener is cleared first, so taps that arrive later find null and are skipped. Clearing
     * photos also empties the caller's list, because this is the same list that was passed in.
     */
    public void release() {
        listener = null;
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        if (views != null) {
            views.clear();
            views = null;
        }
        context = null;
    }
}
