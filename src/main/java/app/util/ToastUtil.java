package app.util;

import android.widget.Toast;

import com.hbg.roblox.app.App;

/**
 * Shows one toast at a time: a new one replaces the last. Call on the main thread.
 */
public class ToastUtil {
    public static ToastUtil instance;
    public Toast toast;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void show(CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getInstance(), text, duration);
        toast.show();
    }

    public void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(int resId) {
        show(App.getInstance().getString(resId));
    }

    public void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }
}
