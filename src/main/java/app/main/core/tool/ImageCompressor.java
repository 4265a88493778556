package app.main.core.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.main.core.util.FileUtil;

/**
 * Shrinks photos for upload: each becomes a JPEG in dir, no side longer than MAX_SIDE, on a
 * background thread. The callback gets the new paths on the main thread, in the photos' order;
 * a photo that can't be decoded keeps its own path.
 */
public class ImageCompressor {
    public static final int MAX_SIDE = 1920;
    public static final int QUALITY = 80;

    public List<String> photos;
    public String dir;
    public CompressCallback callback;

    public interface CompressCallback {
        void onCompressed(List<String> photos);
    }

    public ImageCompressor(List<String> photos, String dir) {
        this.photos = photos;
        this.dir = dir;
    }

    public void setCallback(CompressCallback callback) {
        this.callback = callback;
    }

    public void start(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    result.add(compress(photos.get(i), i));
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompressed(result);
                    }
                });
            }
        }).start();
    }

    /**
     * The index keeps the names apart, e.g. photo 1 "/a/IMG.png" becomes dir/compressed_1_IMG.jpg.
     */
    public String compress(String photo, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo, options);
        if (bitmap == null) {
            return photo;
        }
        String name = new File(photo).getName().replaceFirst("\\.[^.]*$", "");
        String path = dir + File.separator + "compressed_" + index + "_" + name + ".jpg";
        boolean saved = FileUtil.saveBitmap(path, bitmap, QUALITY);
        bitmap.recycle();
        return saved ? path : photo;
    }
}
