/*
 * Adapter that fills an AdapterView, such as a grid, with one ImageView per photo from a list.
 * getView inflates the item layout only when no recycled view is given and keeps the image view in
 * a GridHolder tag. bindItem loads the photo's path into that view and sets a click listener that
 * reports the position to an ItemClickListener.
 */
package app.photo.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;

import java.util.List;

import app.image.ImageUtils;

public class PhotoGridAdapter extends BaseAdapter {

    public Context context;
    public List<PhotoBean> photos;
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public PhotoGridAdapter(Context context, List<PhotoBean> photos, ItemClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // photos must not be null here; the count follows the list as it is when asked.
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same for an item when the list
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // A single view type lets any recycled view be reused at any position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_upload_img, null);
            GridHolder gridHolder = new GridHolder();
            gridHolder.image = convertView.findViewById(R.id.layout_img);
            // bindItem casts this tag, so every convertView it receives must have been created
            // here.
            convertView.setTag(gridHolder);
        }
        bindItem(position, convertView);
        return convertView;
    }

    private void bindItem(final int position, View convertView) {
        GridHolder gridHolder = (GridHolder) convertView.getTag();
        // Only path is used here, whereas the picker cell falls back to url.
        ImageUtils.load(photos.get(position).path, gridHolder.image, ImageUtils.buildOptions(R.drawable.icon_default, 7, true), new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        // The listener is replaced on each bind, so a recycled view reports its new position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PhotoGridAdapter.this) != null) {
                    getListener(PhotoGridAdapter.this).onItemClick(position);
                }
            }
        });
    }

    /**
     * Read when a click happens, so a listener that changes after binding still receives the
     * clicks.
     */
    public static ItemClickListener getListener(PhotoGridAdapter photoGridAdapter) {
        return photoGridAdapter.listener;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class GridHolder {
        public ImageView image;
    }
}
