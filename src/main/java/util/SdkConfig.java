/*
 * Process-wide holder for the app context, app id and init callback that
 * SdkDispatcher.startSession and HostConfig read.
 */
package util;

import android.content.Context;

import sdk.InitCallback;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * Volatile so values set on one thread are seen by the session thread that reads them.
     */
    private volatile Context appContext;
    private volatile String appId;
    private volatile InitCallback callback;

    /**
     * The private constructor leaves getInstance as the only way to reach the holder.
     */
    private SdkConfig() {}

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public InitCallback getCallback() {
        return callback;
    }

    public void setCallback(InitCallback callback) {
        this.callback = callback;
    }
}
