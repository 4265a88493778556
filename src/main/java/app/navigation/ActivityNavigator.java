package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hbg.roblox.activity.BaseActivity;

/**
 * Opens a screen: BaseActivity, or the activity the intent already names, showing the fragment
 * class with the intent's extras as its arguments.
 */
public class ActivityNavigator {
    /**
     * The fragment's class name in the intent.
     */
    public static final String EXTRA_FRAGMENT = "fragment_class";

    public static void start(Context context, Class<?> fragmentClass, Intent intent) {
        context.startActivity(intentFor(context, fragmentClass, intent));
    }

    /**
     * The title goes to the screen as its "title" argument.
     */
    public static void openForResult(Activity activity, Class<?> fragmentClass, String title, Intent intent,
                                     int requestCode) {
        intent.putExtra("title", title);
        activity.startActivityForResult(intentFor(activity, fragmentClass, intent), requestCode);
    }

    private static Intent intentFor(Context context, Class<?> fragmentClass, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(context, BaseActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
    }
}
