/*
 * Shows a list of photos as zoomable pages in a ViewPager. It keeps a ring of four PhotoView
 * instances, gives page n the view at n mod 4 and loads the photo's path into it with ImageLoader.
 * notifyDataSetChanged builds four new views before the pager refreshes, and getItemPosition
 * answers POSITION_NONE, so pages are recreated on refresh. release drops the list, the views and
 * the context.
 */
package app.photo.choice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.hbg.roblox.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LoopPagerAdapter extends PagerAdapter {

    public Context context;
    public List<PhotoBean> photos;

    public LoopPagerAdapter(Context context, List<PhotoBean> photos) {
        this.photos = photos;
        this.context = context;

        // The list must exist before createViews runs, since createViews clears it and then fills
        // it.
        imageViews = new ArrayList<>();
        createViews();
    }

    public ArrayList<ImageView> imageViews;

    public void createViews() {
        imageViews.clear();
        //  四个视图循环复用
        for (int i = 0; i < 4; i++) {
            // With ViewPager's default of one page kept on each side, at most three pages are
            // attached at once, so four views do not collide. For example, page 5 reuses view 1
            // from page 1, which has been destroyed by then.
            PhotoView imageView = new PhotoView(context);
            // Allows zooming out to half size.
            imageView.setMinimumScale(0.5f);
            imageViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages.
        if (photos == null || photos.isEmpty()) {
            return 0;
        }
        return photos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's own view, which a refresh may already have replaced in imageViews.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // New views are built first because the old ones can stay attached to the container until
        // destroyItem removes them.
        createViews();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (imageViews.size() >= 0) {
            //  返回 POSITION_NONE 强制刷新页面
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // The position picks a view from the ring; for example, position 6 uses imageViews[2].
        int idx = position % 4;
        final ImageView imageView = imageViews.get(idx);
        container.addView(imageView);
        // photos must hold this position; the pager only asks for positions below getCount.
        PhotoBean thatBean = photos.get(position);

        // The path is given as both the full and the thumbnail URL, with placeholder 0.
        new ImageLoader.Builder()
                .setContext(context)
                .setUrl(thatBean.path)
                .setThumbUrl(thatBean.path)
                .setPlaceholder(0)
                .setTarget(imageView)
                .load();

        // Consumes long presses so that they have no effect.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        PhotoView photoView = (PhotoView) imageView;
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {

            }
        });

        return imageView;
    }

    /**
     * Clears the caller's own list, because photos holds the list that was passed in. Afterwards
     * getCount returns 0.
     */
    public void release() {
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        context = null;
    }
}
