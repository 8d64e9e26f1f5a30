/*
 * Reads string settings from the app's manifest meta-data; readAppId asks for link.app_id.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppIdReader {

    public static String readAppId(Context context) {
        return readSetting(context, "link.app_id");
    }

    // A <meta-data> setting of the app's manifest, null when absent.
    static String readSetting(Context context, String name) {
        // A null context, such as before SdkConfig holds one, yields null rather than throwing.
        if (context == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a non-String value, so a number stored as an int
            // reads as null here.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
