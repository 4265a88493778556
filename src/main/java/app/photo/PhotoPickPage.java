/*
 * Lets the user pick photos from the device's media store up to a limit, or take a new one with
 * the camera, then broadcasts the choice. loadData queries images newest first, builds a PhotoBean
 * per readable image file, marks those passed in data_selected, and delivers the list through
 * resultCallback. toggleSelection and updateSelection keep each bean's selected flag in step with
 * selectedPhotos, while submitSelected and takePhoto send the result to PhotoSelectionHub and
 * close the page. The camera flow runs openCamera, then startCameraCapture polls cameraFile until
 * it has content.
 */
package app.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;
import com.hbg.roblox.provider.base.BaseProvider;

import app.main.core.event.photo.PhotoSelectionHub;
import app.main.core.model.http.response.ApiResponse;
import app.main.core.page.base.BaseListPage;
import app.manager.config.ConfigManager;
import app.photo.fragment.ChoiceCameraPhotoFragment;
import app.main.core.util.CameraUtil;
import app.main.core.util.FileUtil;
import app.main.core.util.StorageUtil;
import app.util.ToastUtil;
import app.view.photo.ChoicePhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickPage extends
        BaseListPage<ChoicePhotoView, PhotoBean> implements
        PhotoSelectionHub.PhotoSelectionListener {
    /**
     * Prefix for captured photo file names, combined with the current time so each page gets a new
     * file name.
     */
    public static final String AVATAR_PREFIX = "big_avatar_";
    public File cameraFile;
    /**
     * Counts one-second polls in checkCapturedFile; reset by startCameraCapture.
     */
    public int createAttempts;
    public ArrayList<PhotoBean> selectedPhotos;
    public List<PhotoBean> allPhotos;
    /**
     * Number of photos the caller already holds, subtracted from max_num in loadData.
     */
    public int initialCount;
    public ArrayList<PhotoBean> initialSelected;
    /**
     * Photos still allowed in this pick; before loadData it holds max_num, afterwards max_num
     * minus num, e.g. max_num 3 and num 1 leave 2.
     */
    public int remainingCount = 3;
    /**
     * Set to the caller's max_num in loadData and shown in the too-many toast, while the actual
     * cap is remainingCount.
     */
    public int maxCount = 3;
    public boolean cameraSupported = true;

    public int getRemainingCount() {
        return remainingCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    private boolean isImageFile(String imgPath) {
        if (imgPath == null) {
            return false;
        }
        // The check is by extension only and matches all-lower or all-upper forms, so a file
        // ending in ".Jpg" is skipped.
        return imgPath.endsWith(".png") || imgPath.endsWith(".PNG")
                || imgPath.endsWith(".jpg") || imgPath.endsWith(".JPG")
                || imgPath.endsWith(".jpeg") || imgPath.endsWith(".JPEG");
    }

    public boolean isCameraSupported() {
        return cameraSupported;
    }

    public void takePhoto() {
        if (cameraFile == null) {
            ToastUtil.getInstance().show(R.string.toast_photo_can_not_open);
            return;
        }
        long maxPicSize = ConfigManager.getInstance().getConfig().picLimitSize;
        // The captured file's byte length is checked against the configured limit before anything
        // is decoded.
        if (cameraFile.length() > maxPicSize) {
            ToastUtil.getInstance().show(activity.getString(R.string.toast_photo_max_size_limit, FileUtil.formatSize(maxPicSize)));
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read, so width and height are filled without
        // allocating pixels.
        BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        PhotoBean photoBean = new PhotoBean();
        photoBean.uri = Uri.fromFile(cameraFile).toString();
        photoBean.path = cameraFile.getAbsolutePath();
        // Type 1 marks a camera capture, against type 0 for media store entries.
        photoBean.type = 1;
        photoBean.width = width;
        photoBean.height = height;
        int size = selectedPhotos.size();
        // The captured photo goes first, followed by the already selected ones
        PhotoBean[] photos = new PhotoBean[size + 1];
        photos[0] = photoBean;
        // Indexes shift by one, so selected element k lands at k+1; e.g. two selected photos give
        // an array of three with the capture at 0.
        for (int i = 1; i < size + 1; i++) {
            photos[i] = selectedPhotos.get(i - 1);
        }
        // onPhotosSelected forwards to the hub, so the capture plus the prior picks reach every
        // registered listener.
        onPhotosSelected(photos);
        finish();
    }

    public void submitSelected() {
        int size = selectedPhotos.size();
        // An empty selection is refused with a toast and the page stays open.
        if (size == 0) {
            ToastUtil.getInstance().show(R.string.toast_photo_no_select);
            return;
        }
        PhotoBean[] photos = new PhotoBean[size];
        for (int i = 0; i < size; i++) {
            photos[i] = selectedPhotos.get(i);
        }
        onPhotosSelected(photos);
        finish();
    }

    public void updateSelection(List<PhotoBean> selectPhotos) {
        // A null or empty argument does nothing, leaving the current selection untouched.
        if (selectPhotos != null && !selectPhotos.isEmpty()) {
            selectedPhotos.clear();
            if (selectPhotos != null && !selectPhotos.isEmpty()) {
                // Selection is rebuilt from allPhotos by uri, so selectedPhotos ends up holding
                // this page's own beans in list order; photos not in allPhotos are dropped.
                for (PhotoBean photoBean : allPhotos) {
                    boolean isFind = false;
                    for (int i = 0; i < selectPhotos.size(); i++) {
                        // Beans with an empty uri, such as the camera tile, never match.
                        if (!TextUtils.isEmpty(photoBean.uri)
                                && photoBean.uri.equals(selectPhotos
                                .get(i).uri)) {
                            isFind = true;
                            break;
                        }
                    }
                    photoBean.selected = isFind;
                    if (isFind) {
                        selectedPhotos.add(photoBean);
                    }
                }
            } else {
                for (PhotoBean photoBean : allPhotos) {
                    photoBean.selected = false;
                }
            }
            notifyDataChanged();
        }
    }

    public void openCamera(int code) {
        if (cameraFile == null) {
            String cameraDir = StorageUtil.getCameraDir();
            // The file is created only once per page; later calls hand the same file to the
            // camera.
            String fileName = AVATAR_PREFIX + System.currentTimeMillis()
                    + ".jpg";
            cameraFile = FileUtil.createFile(cameraDir, fileName);
        }
        CameraUtil.openCamera(activity, cameraFile, code);
    }

    public void startCameraCapture(int code) {
        createAttempts = 0;
        // Resetting the counter gives each capture a fresh set of retries.
        checkCapturedFile(code);
    }

    // Polls once a second until the camera has written the file, giving up after 10 retries
    private void checkCapturedFile(final int code) {
        postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Zero length means the camera has not written the file yet; the counter gives
                    // up on the eleventh empty check, about eleven seconds after starting.
                    if (cameraFile.length() == 0) {
                        createAttempts++;
                        if (createAttempts > 10) {
                            dismissLoading();
                            ToastUtil.getInstance().show(R.string.toast_create_file_fail);
                        } else {
                            checkCapturedFile(code);
                        }
                    } else {
                        // The scan broadcast asks the media scanner to index the new file so media
                        // store queries can find it.
                        activity.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(cameraFile)));
                        ChoiceCameraPhotoFragment.launch(activity,
                                cameraFile.getAbsolutePath(), code);
                        dismissLoading();
                    }
                }
            }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        cameraSupported = bundle.getBoolean("support_camera", true);
        initialCount = bundle.getInt("num", 0);
        // remainingCount holds max_num here and is reduced by num only in loadData.
        remainingCount = bundle.getInt("max_num", 3);
        initialSelected = bundle.getParcelableArrayList("data_selected");
    }

    public void toggleSelection(int position) {
        if (selectedPhotos == null) {
            return;
        }
        // position indexes allPhotos, which starts with the camera tile when camera support is on.
        PhotoBean photoBean = allPhotos.get(position);
        if (selectedPhotos.contains(photoBean)) {
            photoBean.selected = false;
            selectedPhotos.remove(photoBean);
            notifyDataChanged();
        } else {
            // The count cap is checked before the size limit, so at the cap even an oversized
            // photo gets the count toast.
            if (selectedPhotos.size() < remainingCount) {
                long maxPicSize = ConfigManager.getInstance().getConfig().picLimitSize;
                // size comes from the media store; an oversized photo is refused and the selection
                // stays unchanged.
                if (photoBean.size > maxPicSize) {
                    ToastUtil.getInstance().show(activity.getString(R.string.toast_photo_max_size_limit, FileUtil.formatSize(maxPicSize)));
                    return;
                }
                photoBean.selected = true;
                selectedPhotos.add(photoBean);
                notifyDataChanged();
            } else {
                ToastUtil.getInstance().show(activity.getString(R.string.toast_photo_max_num, String.valueOf(maxCount)));
            }
        }
    }

    @Override
    public void onPhotosSelected(PhotoBean... beans) {
        PhotoSelectionHub.getInstance().notifyPhotosSelected(beans);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Runs once per page because remainingCount is reduced in place; e.g. max_num 3 and num 1
        // give maxCount 3 and remainingCount 2.
        maxCount = remainingCount;
        remainingCount = remainingCount - initialCount;
        selectedPhotos = new ArrayList<>();
        allPhotos = new ArrayList<>();
        // Empty entry that stands for the camera tile
        PhotoBean item = new PhotoBean();
        if (cameraSupported) {
            allPhotos.add(item);
        }

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = activity.getContentResolver();
        // Sorting by _ID descending lists the most recently added images first.
        Cursor imgCursor = contentResolver.query(external, null, null, null,
                MediaStore.Images.Media._ID + " DESC");

        while (imgCursor != null && imgCursor.moveToNext()) {
            String imgPath = BaseProvider.getString(imgCursor, MediaStore.Images.Media.DATA);
            if (!isImageFile(imgPath)) {
                continue;
            }
            PhotoBean pictureItem = new PhotoBean();
            pictureItem.type = 0;
            String id = BaseProvider.getString(imgCursor, MediaStore.Images.Media._ID);
            pictureItem.uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    .buildUpon().appendPath(id).build().toString();
            pictureItem.path = imgPath;
            pictureItem.size = BaseProvider.getLong(imgCursor, MediaStore.Images.Media.SIZE);
            pictureItem.width = BaseProvider.getInt(imgCursor, MediaStore.Images.Media.WIDTH);
            pictureItem.height = BaseProvider.getInt(imgCursor, MediaStore.Images.Media.HEIGHT);
            if (initialSelected != null && !initialSelected.isEmpty()) {
                for (PhotoBean selPitem : initialSelected) {
                    // Paths are compared ignoring case, and on a match the bean takes the caller's
                    // spelling of the path.
                    if (selPitem.path.equalsIgnoreCase(pictureItem.path)) {
                        pictureItem.selected = true;
                        pictureItem.path = selPitem.path;
                        break;
                    }
                }
            }
            pictureItem.originalPath = pictureItem.path;
            // Read the size from the file when the media store has none
            if (pictureItem.width <= 0 || pictureItem.height <= 0) {
                // type was set to 0 above, so the file path is what gets decoded here.
                String imagePath = 1 == pictureItem.type ? Uri.parse(
                        pictureItem.uri).getSchemeSpecificPart() : pictureItem.path;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                pictureItem.width = options.outWidth;
                pictureItem.height = options.outHeight;
            }
            // Checked before any add, so beans without a path enter neither list.
            if (TextUtils.isEmpty(pictureItem.path)) {
                continue;
            }
            // A selected image whose dimensions still cannot be read goes into selectedPhotos but
            // not into allPhotos.
            if (pictureItem.selected) {
                selectedPhotos.add(pictureItem);
            }
            if (pictureItem.width > 0 && pictureItem.height > 0) {
                allPhotos.add(pictureItem);
            }
        }
        if (imgCursor != null) {
            imgCursor.close();
        }
        ApiResponse.ApiResponseBuilder<List<PhotoBean>> builder = new ApiResponse.ApiResponseBuilder<List<PhotoBean>>();
        // The whole gallery is delivered as a single page through the inherited callback.
        resultCallback.onSuccess(builder.setData(allPhotos).build());
    }
}
