package app.common.base.tools;

import com.hbg.roblox.app.App;

/**
 * dp to pixels for the app's screen.
 */
public class DensityUtil {
    public static int dpToPx(float dp) {
        return (int) (dp * App.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
