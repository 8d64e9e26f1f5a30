package device;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    // A short device description sent with each request.
    public static String collect(Context context) {
        return context.getPackageName() + "; " + Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    }
}
