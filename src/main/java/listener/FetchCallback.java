/*
 * Receives data or an error; SdkDispatcher.dispatchFetch calls it on the main thread.
 */
package listener;

public interface FetchCallback {
    void onResult(String data, String error);
}
