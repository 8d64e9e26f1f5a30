/*
 * Runs one attribution request per session and lets later fetches wait for its answer.
 * startSession publishes a new Session, then a worker thread GETs
 * <link.service>/install?app_id=..., stores the body or the error, opens the latch and posts
 * onInit to the main thread. dispatchFetch waits on the published session's latch up to a timeout
 * and posts the outcome, or "timeout", to its callback. startSession must run before
 * dispatchFetch.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import listener.FetchCallback;
import listener.IntentHandler;
import net.HttpHelper;
import sdk.InitCallback;

public class SdkDispatcher {
    private static final SdkDispatcher INSTANCE = new SdkDispatcher();

    /**
     * The most recent session: a new startSession replaces it, while fetches already waiting keep
     * the one they read.
     */
    private volatile Session session;

    // This install's data or its error, once the attribution service answered.
    private static class Session {
        /**
         * Opened once the request has ended either way; waiters released by it see the stored data
         * and error.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile String data;
        volatile String error;
    }

    private SdkDispatcher() {}

    public static SdkDispatcher getInstance() {
        return INSTANCE;
    }

    public void startSession(WeakReference<Activity> ref, final long startTime) {
        final SdkConfig config = SdkConfig.getInstance();
        // Read once here, so a callback set later does not apply to this session.
        final InitCallback callback = config.getCallback();
        final Session s = new Session();
        // Published before the thread starts, so a dispatchFetch right after startSession already
        // waits on this session.
        session = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a link.service setting the URL starts with "null", so the request fails
                // and the error path runs.
                String url = AppIdReader.readSetting(config.getAppContext(), "link.service")
                        + "/install?app_id=" + Uri.encode(config.getAppId());
                // Blocks this worker thread and calls back on it before returning, so data or
                // error is set by the time the latch opens.
                HttpHelper.request(url, Build.MODEL, new HttpHelper.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        s.data = body;
                    }

                    @Override
                    public void onFailure(String error) {
                        s.error = error;
                    }
                });
                // Counted down after the callback has stored its value, so a fetch released here
                // reads the final data and error.
                s.done.countDown();
                if (Logger.enabled) {
                    // Elapsed milliseconds since the caller's startTime, which must be in
                    // System.currentTimeMillis units.
                    Logger.debug("session took " + (System.currentTimeMillis() - startTime) + " ms");
                }
                if (callback != null) {
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInit(s.data, s.error);
                        }
                    });
                }
            }
        }).start();
    }

    // The install data (or the error) to the callback on the main thread, once the session has it;
    // after timeoutSeconds without it, an error.
    public void dispatchFetch(boolean unused, final int timeoutSeconds, final FetchCallback callback) {
        // Requires a prior startSession; with no session, s is null when the thread reaches await.
        final Session s = session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    // await returns false if the time runs out: with timeoutSeconds 5 and no
                    // answer by then, data is null and error is "timeout".
                    done = s.done.await(timeoutSeconds, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt is treated like a timeout.
                    done = false;
                }
                // After a finished session these are what the request left: the body and null on
                // success, or null and the error text on failure.
                final String data = done ? s.data : null;
                final String error = done ? s.error : "timeout";
                postMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(data, error);
                    }
                });
            }
        }).start();
    }

    // The wake-up link's parameters (its query) to the handler.
    public void dispatchIntent(Intent intent, IntentHandler handler) {
        // The query stays percent-encoded, for example a=1&b=x%20y, and the intent must carry a
        // data URI.
        handler.onResult(intent.getData().getEncodedQuery(), null);
    }

    private static void postMain(Runnable task) {
        // Posting through a main-looper Handler moves callbacks from the worker threads onto the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
