/*
 * Shows a pager over photos handed in through the static sharedPhotos list and lets the user
 * toggle their selection before returning it. The caller stores the list with setSharedPhotos
 * before the page loads; loadData gathers the already selected beans, and toggleSelection updates
 * both each bean's selected flag and selectedPhotos, so the shared beans carry the changes too.
 * confirmSelection returns selectedPhotos as data_selected with RESULT_OK.
 */
package app.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;

import app.main.core.page.base.BasePage;
import app.manager.config.ConfigManager;
import app.main.core.util.FileUtil;
import app.util.ToastUtil;
import app.main.core.view.photo.PhotoPreviewView;

import java.util.ArrayList;

public class PhotoPreviewPage extends BasePage<PhotoPreviewView> {
    public ArrayList<PhotoBean> selectedPhotos;
    public int selectedCount = 0;
    public int position = 0;
    /**
     * Static, so the list outlives this page and the caller sees flag changes on the same bean
     * objects.
     */
    public static ArrayList<PhotoBean> sharedPhotos;
    public int maxCount = 0;

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // num caps selections in toggleSelection, whereas max_num only appears in the toast text.
        selectedCount = bundle.getInt("num", 0);
        maxCount = bundle.getInt("max_num", 3);
        position = bundle.getInt("position", 0);
    }

    @Override
    public void loadData() {
        super.loadData();
        selectedPhotos = new ArrayList<>();
        if (sharedPhotos != null && !sharedPhotos.isEmpty()) {
            for (PhotoBean photoBean : sharedPhotos) {
                if (photoBean.selected) {
                    selectedPhotos.add(photoBean);
                }
            }
        }
        // position indexes sharedPhotos and chooses which photo opens first, along with its
        // selected state.
        view.showPhotos(sharedPhotos, selectedPhotos.size(), position,
                sharedPhotos.get(position).selected);
    }

    public boolean isSelected(int position) {
        PhotoBean photoBean = sharedPhotos.get(position);
        if (photoBean == null) {
            return false;
        }
        return photoBean.selected;
    }

    public static void setSharedPhotos(ArrayList<PhotoBean> photos) {
        sharedPhotos = photos;
    }

    public void toggleSelection(int position) {
        PhotoBean photoBean = sharedPhotos.get(position);
        if (selectedPhotos.contains(photoBean)) {
            photoBean.selected = false;
            selectedPhotos.remove(photoBean);
            view.updateConfirm(selectedPhotos.size(), false);
            view.onDataChanged();
        } else {
            // The cap counts photos already marked in sharedPhotos, e.g. num 3 with two marked
            // allows one more.
            if (selectedPhotos.size() < selectedCount) {
                long maxPicSize = ConfigManager.getInstance().getConfig().picLimitSize;
                if (photoBean.size > maxPicSize) {
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_photo_max_size_limit, FileUtil.formatSize(maxPicSize)));
                    // The view gets the unchanged count with false, matching the refused toggle.
                    view.updateConfirm(selectedPhotos.size(), false);
                    return;
                }
                photoBean.selected = true;
                selectedPhotos.add(photoBean);
                view.updateConfirm(selectedPhotos.size(), true);
                view.onDataChanged();
            } else {
                ToastUtil.getInstance().show(activity.getString(R.string.toast_photo_max_num, String.valueOf(maxCount)));
            }
        }
    }

    public void confirmSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data_selected", selectedPhotos);
        activity.setResult(Activity.RESULT_OK, data);
        finish();
    }
}
