package app.main.core.view.map;

import com.hbg.roblox.bean.community.PhotoBean;

import java.util.List;

import app.main.core.view.common.BaseView;

/**
 * The upload form.
 */
public interface MapUploadView extends BaseView {
    /**
     * The selected photos changed; the list is the presenter's own.
     */
    void onPhotosChanged(List<PhotoBean> photoBeans);
}
