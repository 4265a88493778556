/*
 * Checks runtime permissions, treating every permission as granted below Android 6.0 (API 23),
 * where runtime grants do not exist.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * 判断权限是否已经授权了
 */

public class PermissionUtils {

    /**
     * 判断是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下的系统是没危险权限的
            return true;
        }
        // Context.checkSelfPermission only exists from API 23, which the check above guarantees.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否有权限
     */
    public static boolean hasAllPermissions(Context context, String[] permissionList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下的系统是没危险权限的
            return true;
        }
        // Stops at the first permission not granted; an empty array gives true.
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
