package app.main.core.util;

import android.content.Context;
import android.os.Environment;

import com.hbg.roblox.app.App;

import java.io.File;

/**
 * Folders the app writes pictures into. Each is made when missing.
 */
public class StorageUtil {

    /**
     * Where the camera writes captured photos: the app's own DCIM folder on external storage.
     */
    public static String getCameraDir() {
        return makeDir(App.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM));
    }

    /**
     * The shared Pictures folder that saved pictures go to; null when external storage isn't
     * mounted or the folder can't be made.
     */
    public static String getPictureDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }

    /**
     * The "upload" folder for watermarked and compressed copies, in the external cache when
     * external is true, otherwise in the internal one.
     */
    public static String getUploadCacheDir(Context context, boolean external) {
        File base = external ? context.getExternalCacheDir() : context.getCacheDir();
        return makeDir(new File(base, "upload"));
    }

    public static String makeDir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
