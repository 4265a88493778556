package app.common.base.util;

import android.content.res.Resources;

import com.hbg.roblox.app.App;

/**
 * Screen measures the widgets pad themselves with.
 */
public class ScreenUtil {
    public static ScreenUtil instance;

    public static ScreenUtil getInstance() {
        synchronized (ScreenUtil.class) {
            if (instance == null) {
                instance = new ScreenUtil();
            }
            return instance;
        }
    }

    /**
     * The system's status bar height in pixels, 0 when the system names none.
     */
    public int getStatusBarHeight() {
        Resources resources = App.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
