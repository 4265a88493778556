package app.main.core.view.photo;

import com.hbg.roblox.bean.community.PhotoBean;

import java.util.List;

import app.main.core.view.common.BaseView;

/**
 * The picker's large preview.
 */
public interface PhotoPreviewView extends BaseView {
    void showPhotos(List<PhotoBean> photos, int num, int position, boolean isCurrentSelected);

    /**
     * num photos are selected; isCurrentSelected tells the page shown.
     */
    void updateConfirm(int num, boolean isCurrentSelected);

    void onDataChanged();
}
