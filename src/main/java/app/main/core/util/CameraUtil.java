package app.main.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.hbg.jc.R;

import java.io.File;

/**
 * Opens the camera app and copies text to the clipboard.
 */
public class CameraUtil {

    /**
     * Asks the camera app to write its picture into file; the result comes back under requestCode.
     */
    public static void openCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts text on the clipboard; showToast tells the user so.
     */
    public static void copyText(Context context, String text, boolean showToast) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            Toast.makeText(context, R.string.toast_copy_success, Toast.LENGTH_SHORT).show();
        }
    }
}
