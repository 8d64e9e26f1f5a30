/*
 * Exposes the SDK's static entry points and gates them on one initialization flag. initWithAppId
 * checks its input, stores the application context, app id and callback in SdkConfig, and starts
 * the dispatcher session once. fetchInfo and handleIntent do no work until that has happened, and
 * handleIntent forwards only intents that pass isSdkIntent.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import util.HostConfig;
import util.AppIdReader;
import util.Logger;
import util.SdkConfig;
import util.SdkDispatcher;
import listener.FetchCallback;
import listener.IntentHandler;

import obfuse.NPStringFog;

public final class SdkEntry {

    /**
     * Volatile, so a flag set under the class lock on one thread is seen by fetchInfo and
     * handleIntent on other threads.
     */
    private static volatile boolean initialized = false;

    private SdkEntry() {}

    /**
     * Logs when logging is enabled and returns false until init has completed.
     */
    private static boolean isInitialized() {
        if (!initialized) {
            if (Logger.enabled) {
                Logger.log(NPStringFog.decode(""));
            }
            return false;
        }
        return true;
    }

    /**
     * An intent qualifies only if its data URI is non-null and has a host, its action is non-null
     * and equals a fixed value, and the host ends in one of the configured suffixes.
     */
    private static boolean isSdkIntent(Intent intent) {
        if (intent == null || intent.getData() == null || intent.getAction() == null)
            return false;

        Uri uri = intent.getData();
        String action = intent.getAction();
        if (TextUtils.isEmpty(uri.getHost())) return false;

        if (!action.equals(NPStringFog.decode(""))) {
            return false;
        }

        String[] suffixes = HostConfig.getAllowedHostSuffixes().split("");
        for (String suffix : suffixes) {
            if (uri.getHost().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static void fetchInfo(FetchCallback callback, int timeoutSeconds) {
        // Before init, the callback is answered at once with two nulls instead of dispatching.
        if (!isInitialized()) {
            callback.onResult(null, null);
            return;
        }
        // A timeout below 5 seconds only adds a log message; the value is still passed on
        // unchanged.
        if (Logger.enabled && timeoutSeconds < 5) {
            Logger.logf(NPStringFog.decode(""));
        }
        SdkDispatcher.getInstance().dispatchFetch(false, timeoutSeconds, callback);
    }

    public static String getSdkVersion() {
        return "";
    }

    public static boolean handleIntent(Intent intent, IntentHandler handler) {
        if (!isInitialized()) return false;
        if (isSdkIntent(intent)) {
            SdkDispatcher.getInstance().dispatchIntent(intent, handler);
            return true;
        }
        return false;
    }

    public static void init(Context context) {
        initWithCallback(context, InitCallback.getDefault());
    }

    /**
     * Reads the app id from the context and throws IllegalArgumentException when it is null or
     * empty, before any configuration is stored.
     */
    public static void initWithCallback(Context context, InitCallback callback) {
        String appId = AppIdReader.readAppId(context);
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        initWithAppId(context, appId, callback);
    }

    public static void initWithAppId(Context context, String appId, InitCallback callback) {
        // Taken before validation, so the start time passed to the session covers the whole init
        // call.
        long timeStart = System.currentTimeMillis();

        if (context == null) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
        if (Logger.enabled) {
            Logger.debug("" + getSdkVersion());
        }

        // The application context is stored rather than the Activity, so the config does not hold
        // on to a screen. These three setters run on every call, even after the session has
        // started.
        SdkConfig.getInstance().setAppContext(context.getApplicationContext());
        SdkConfig.getInstance().setAppId(appId);
        SdkConfig.getInstance().setCallback(callback);

        // Lưu Activity nếu có
        WeakReference<Activity> activityRef = null;
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }

        // The check and the set share one lock, so startSession runs once, however many threads or
        // repeated calls reach init.
        synchronized (SdkEntry.class) {
            if (!initialized) {
                SdkDispatcher.getInstance().startSession(activityRef, timeStart);
                initialized = true;
            }
        }
    }
}
