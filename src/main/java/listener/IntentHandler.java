/*
 * Receives a link's data or an error; SdkDispatcher.dispatchIntent passes the query and null.
 */
package listener;

public interface IntentHandler {
    void onResult(String data, String error);
}
