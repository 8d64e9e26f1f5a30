/*
 * Thin wrapper over android.util.Log under one tag, with info, warning and debug levels.
 */
package util;

import android.util.Log;

public class Logger {
    private static final String TAG = "LinkSdk";

    /**
     * The methods never check this flag; callers test it before logging.
     */
    public static boolean enabled = true;

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logf(String msg) {
        Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
