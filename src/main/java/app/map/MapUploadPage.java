/*
 * Publishes a new map: the chosen photos are watermarked, compressed and uploaded, and the
 * resulting URLs are sent with the name, description and category ids in a MapUploadRequest. Photo
 * choices arrive through PhotoSelectionHub, which the page joins in loadData and leaves in
 * onDestroy. submitMap starts a chain of asynchronous steps, compressPhotos, uploadPhotos and
 * uploadMapInfo, each started from the previous step's callback, with results carried in fields
 * such as imageUrls and categoryIds. On success the category hub is notified and the page closes.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;
import com.hbg.roblox.bean.community.PhotoBean;

import app.main.core.event.map.CategoryEventHub;
import app.main.core.event.photo.PhotoSelectionHub;
import app.main.core.model.http.response.ApiResponse;
import app.model.persona.PersonaCategory;
import app.main.core.net.callback.ResultCallback;
import app.main.core.net.request.MapUploadRequest;
import app.main.core.net.upload.ImageUploadTask;
import app.main.core.net.upload.UploadCallback;
import app.main.core.page.base.BasePage;
import app.common.base.tools.DensityUtil;
import app.main.core.tool.ImageCompressor;
import app.main.core.util.BitmapUtil;
import app.main.core.util.FileUtil;
import app.main.core.util.StorageUtil;
import app.util.ToastUtil;
import app.main.core.view.map.MapUploadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapUploadPage extends BasePage<MapUploadView> implements PhotoSelectionHub.PhotoSelectionListener {
    public ArrayList<PhotoBean> selectedPhotos = new ArrayList<>();
    /**
     * Decoded once in loadData and reused as the overlay for every photo that getWatermarkedPath
     * processes.
     */
    public Bitmap watermarkBitmap;
    public String mapName;
    public String mapDesc;
    /**
     * Comma-joined ids, e.g. categories with ids 4 and 9 give "4,9"; an empty list gives "" and a
     * null list leaves the previous value.
     */
    public String categoryIds;
    /**
     * Comma-joined uploaded URLs built in uploadPhotos and read by uploadMapInfo.
     */
    public String imageUrls;

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoSelectionHub.getInstance().unregister(this);
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
    }

    @Override
    public void onPhotosSelected(PhotoBean... beans) {
        // Each selection replaces the previous set rather than adding to it.
        selectedPhotos.clear();
        for (PhotoBean photoBean : beans) {
            selectedPhotos.add(photoBean);
        }
        view.onPhotosChanged(selectedPhotos);
    }

    @Override
    public void loadData() {
        super.loadData();
        watermarkBitmap = BitmapFactory.decodeResource(activity
                .getResources(), R.drawable.icon_water_mark_1);
        PhotoSelectionHub.getInstance().register(this);
    }

    public void submitMap(String mapName, String mapDesc, List<PersonaCategory> categories) {
        // Nothing is uploaded without at least one photo; the toast is the only feedback and no
        // loading dialog is shown.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_upload_map_pic_empty);
            return;
        }
        this.mapName = mapName;
        this.mapDesc = mapDesc;
        if (categories != null) {
            StringBuilder builder = new StringBuilder();
            for (PersonaCategory category : categories) {
                // The separator goes before every id but the first, so no trailing comma appears.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(category.id);
            }
            categoryIds = builder.toString();
        }

        // The loading dialog stays up across all asynchronous steps and is dismissed in the upload
        // and request callbacks.
        showLoading(R.string.dlg_upload_content_ing);
        List<String> picList = new ArrayList<>();
        for (PhotoBean photoBean : selectedPhotos) {
            // Paths are listed in the order of selectedPhotos.
            picList.add(getWatermarkedPath(photoBean.path));
        }
        compressPhotos(picList);
    }

    // Returns the cached watermarked copy, creating it when missing; falls back to the original path
    private String getWatermarkedPath(String photo) {
        File file = new File(photo);
        String fileName = file.getName();
        // The cached copy is keyed by file name alone, so two photos with the same name in
        // different folders share one cached file.
        String filePath = StorageUtil.getUploadCacheDir(activity, false) + File.separator + fileName;
        File watermarkFile = new File(filePath);
        // An existing copy is reused without decoding again; the cache is only cleared after a
        // successful image upload, so a resubmit after a failure reuses the earlier copies.
        if (watermarkFile.exists()) {
            return filePath;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(photo);
        Bitmap mergedBitmap = BitmapUtil.mergeBitmap(bitmap, watermarkBitmap);
        // Only the watermarked copy is recycled, and the shared overlay stays usable.
        Bitmap watermarkedBitmap = BitmapUtil.addTextWatermark(mergedBitmap, App.getInstance().getString(R.string.text_water_mark),
                App.getInstance().getResources().getColor(R.color.color_text),
                DensityUtil.dpToPx(11), Color.WHITE, false, 70);
        if (watermarkedBitmap != null) {
            FileUtil.saveBitmap(filePath, watermarkedBitmap);
            try {
                watermarkedBitmap.recycle();
            } catch (Exception e){
                e.printStackTrace();
            }
            return filePath;
        }
        // When no watermarked bitmap is produced, the original unmarked file is used instead.
        return photo;
    }

    private void clearCacheDir() {
        // Deletes the whole upload cache directory, which holds both the watermarked copies and
        // the compressed files.
        FileUtil.deleteFile(new File(StorageUtil.getUploadCacheDir(activity, false)));
    }

    private void compressPhotos(List<String> photos) {
        // Compressed output goes to the same cache directory as the watermarked copies, so
        // clearCacheDir removes both.
        String compressCacheDir = StorageUtil.getUploadCacheDir(activity, false);
        ImageCompressor compressor = new ImageCompressor(photos, compressCacheDir);
        compressor.setCallback(new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressed(List<String> photos) {
                // The compressor's result list, not the watermarked paths, is what gets uploaded.
                uploadPhotos(photos);
            }
        });
        compressor.start(activity);
    }

    private void uploadPhotos(List<String> photos) {
        ImageUploadTask<List<String>> uploadTask = new ImageUploadTask<List<String>>() {
            @Override
            public void onUploadFinished() {
                // Map each local path to its uploaded URL, keeping the order
                List<String> newPhotos = new ArrayList<>();
                for (String path : paths) {
                    newPhotos.add(urlMap.get(path));
                }
                deliverResult(newPhotos);
            }
        };
        uploadTask.setActivity(activity);
        uploadTask.setData(photos);
        uploadTask.setCallback(new UploadCallback<List<String>>() {
            @Override
            public void onFailure(String code) {
                // The failure code is shown directly as toast text.
                ToastUtil.getInstance().show(code);
                MapUploadPage.this.dismissLoading();
            }

            @Override
            public void onSuccess(List<String> data) {
                StringBuilder builder = new StringBuilder();
                // Each URL gets a trailing comma that the next step cuts off; e.g. ["a","b"]
                // becomes "a,b," and then "a,b", while an empty list yields "".
                if (!data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        builder.append(data.get(i)).append(",");
                    }
                }
                imageUrls = builder.length() > 0 ?
                        builder.substring(0, builder.length() - 1) : "";
                clearCacheDir();
                // The map record is sent only once every image URL is known, since it carries them
                // in imageUrls.
                uploadMapInfo();
            }
        });
        uploadTask.start();
    }

    private void uploadMapInfo() {
        MapUploadRequest request = new MapUploadRequest();
        request.setName(mapName);
        request.setCategoryIds(categoryIds);
        request.setImageUrls(imageUrls);
        request.setDescription(mapDesc);

        sendRequest(request, new ResultCallback<String>() {
            @Override
            public void onFailure(ApiResponse<String> apiResponse) {
                ToastUtil.getInstance().show(apiResponse.msg);
                MapUploadPage.this.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse<String> data) {
                ToastUtil.getInstance().show(R.string.toast_upload_map_success);
                // Listeners on the category hub, such as a pending category listing, can reload to
                // include the new map.
                CategoryEventHub.getInstance().notifyChanged();
                MapUploadPage.this.dismissLoading();
                // The page closes only on success; on either failure it stays open and submitMap
                // can be called again.
                MapUploadPage.this.finish();
            }
        });
    }

    public ArrayList<PhotoBean> getSelectedPhotos() {
        return selectedPhotos;
    }
}
