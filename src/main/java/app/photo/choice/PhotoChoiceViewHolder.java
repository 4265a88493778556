/*
 * Binds one cell of the photo picker grid. When the camera flag is on, position 0 becomes a camera
 * entry that reports its position when clicked. Every other cell shows a thumbnail and, unless the
 * check is hidden, a check mark that shows the item's selected state. Clicks on the check area go
 * to the listener's onItemClick and clicks on the thumbnail go to onPhotoClick, both with the
 * position given to bind. The adapter sets the listener and the flags on the holder before
 * binding.
 */
package app.photo.choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;
import com.hbg.roblox.widget.community.PhotoImageView;

import app.image.ImageUtils;
import app.widget.recycler.BaseViewHolder;
import app.view.photo.ChoicePhotoView;

public class PhotoChoiceViewHolder extends BaseViewHolder<PhotoBean> {

    public View itemView;

    public PhotoChoiceViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        this.itemView = itemView;
    }

    /**
     * The listener is read when a click happens, so the one set at that moment is used, not the
     * one that was set at bind time.
     */
    public static ChoicePhotoView getListener(PhotoChoiceViewHolder holder) {
        return holder.listener;
    }

    //  用于拍照
    public boolean showCamera = true;
    public boolean hideCheck = false;

    @Override
    public void bind(final PhotoBean thatBean, final int position) {
        super.bind(thatBean, position);

        // The views are looked up again on every bind instead of being cached in the holder.
        PhotoImageView iconImg = itemView.findViewById(R.id.fragment_choice_photo_item_icon);

        View checkLayout = itemView.findViewById(R.id.fragment_choice_photo_item_check_layout);
        ImageView checkImg = itemView.findViewById(R.id.fragment_choice_photo_item_check);
        TextView cameraTxt = itemView.findViewById(R.id.fragment_choice_photo_item_camera);

        // When showCamera is on, the PhotoBean bound at position 0 is not displayed; the cell
        // becomes the camera entry.
        if (showCamera && position == 0) {
            //  拍照
            iconImg.setVisibility(View.GONE);
            cameraTxt.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.GONE);
            // A camera click reports position 0 through onItemClick, the same call that check
            // clicks use, so the listener has to tell them apart by position.
            cameraTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(PhotoChoiceViewHolder.this) != null) {
                        getListener(PhotoChoiceViewHolder.this).onItemClick(position);
                    }
                }
            });
        } else {
            if (hideCheck) {
                checkLayout.setVisibility(View.GONE);
            } else {
                //  选中
                checkImg.setSelected(item.selected);
                checkLayout.setVisibility(View.VISIBLE);
            }
            // Every view's visibility is set in both branches, because a recycled cell may have
            // shown the other kind before.
            iconImg.setVisibility(View.VISIBLE);
            cameraTxt.setVisibility(View.GONE);

            // Returning false from both callbacks lets Glide set the image or the error drawable
            // on the target as usual.
            // A picked photo has its path; the detail's pictures come from the server with a url.
            ImageUtils.load(thatBean.path != null ? thatBean.path : thatBean.url, iconImg, ImageUtils.buildOptions(R.drawable.icon_default, 7, true), new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

            // A click on the check area only reports the position; this holder never changes
            // checkImg itself, so the change appears after the listener rebinds the cell.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(PhotoChoiceViewHolder.this) != null) {
                        getListener(PhotoChoiceViewHolder.this).onItemClick(position);
                    }
                }
            });

            // Thumbnail clicks go to onPhotoClick, separate from the selection clicks.
            iconImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(PhotoChoiceViewHolder.this) != null) {
                        getListener(PhotoChoiceViewHolder.this).onPhotoClick(position);
                    }
                }
            });
        }

    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setHideCheck(boolean hideCheck) {
        this.hideCheck = hideCheck;
    }

    public void setListener(ChoicePhotoView listener) {
        this.listener = listener;
    }

    public ChoicePhotoView listener;
}
