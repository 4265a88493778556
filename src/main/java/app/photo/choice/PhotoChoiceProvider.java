/*
 * Recycler adapter for the photo picker grid. Every item uses one layout, and each new
 * PhotoChoiceViewHolder is given this adapter's listener, camera flag and check flag. The setters
 * return the adapter so they can be chained.
 */
package app.photo.choice;

import android.content.Context;
import android.view.View;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;

import app.widget.recycler.BaseViewHolder;
import app.widget.recycler.RecyclerAdapter;
import app.view.photo.ChoicePhotoView;

public class PhotoChoiceProvider extends RecyclerAdapter<PhotoBean> {

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.fragment_chioce_photo_item;
    }

    @Override
    public BaseViewHolder<PhotoBean> createViewHolder(View view, int viewType) {
        // The flags are copied into each holder when it is created, so changing them later only
        // affects holders created after that.
        PhotoChoiceViewHolder holder = new PhotoChoiceViewHolder(view, this);
        holder.setListener(listener);
        holder.setShowCamera(showCamera);
        holder.setHideCheck(hideCheck);
        return holder;
    }

    public boolean hideCheck = false;

    public PhotoChoiceProvider setHideCheck(boolean hideCheck) {
        this.hideCheck = hideCheck;
        return this;
    }

    public ChoicePhotoView listener;
    /**
     * On by default, which turns position 0 into the camera entry in the holder.
     */
    public boolean showCamera = true;

    public PhotoChoiceProvider setListener(ChoicePhotoView listener) {
        this.listener = listener;
        return this;
    }

    public PhotoChoiceProvider setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }
}
