/*
 * Sends the order request built from manager.params on a background thread. On the main thread it
 * passes manager.lastError to postResult when no URL came back, or hands the URL to handlePayUrl.
 */
package pay;

import android.content.Context;
import android.os.AsyncTask;

import device.UrlProvider;

// Sends the order off the main thread, then handles the pay link it gets.
final class InitTask extends AsyncTask<Void, Void, String> {
    private final PayManager manager;
    private final Context context;

    InitTask(PayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return PayManager.requestPayUrl(manager, context, UrlProvider.orderUrl(context, manager.params));
    }

    @Override
    protected void onPostExecute(String url) {
        // A null URL goes out with the lastError the request left on the manager.
        if (url == null) {
            manager.postResult(manager.lastError);
        } else {
            PayManager.handlePayUrl(manager, context, url);
        }
    }
}
