package app.view.photo;

import com.hbg.roblox.bean.community.PhotoBean;

import app.main.core.view.common.BaseListView;

/**
 * A photo grid: a tap on a cell's check area (or the camera tile) and a tap on its picture.
 */
public interface ChoicePhotoView extends BaseListView<PhotoBean> {
    void onItemClick(int position);

    void onPhotoClick(int position);
}
