/*
 * Checks at runtime whether the app holds a permission. hasPermission checks one fixed permission
 * through checkPermission.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import obfuse.NPStringFog;

public class PermissionChecker {

    /**
     * 检测是否有所需权限
     *
     * @param context 上下文
     * @return true：有权限；false：没有权限
     */
    public static boolean hasPermission(Context context) {
        return checkPermission(context, NPStringFog.decode(""));
    }

    /**
     * A null permission counts as granted. Below API 23, any permission is reported as granted;
     * otherwise the check uses this process's pid and uid.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (permission == null) {
            return true;
        }
        // 6.0开始，危险权限除了在AndroidManifest.xml中声明，还需要在使用的时候做申请
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
