/*
 * Sends the signed order request on a background thread. Back on the main thread it either reports
 * manager.lastError when no URL came back or hands the URL to PayManager.handlePayUrl.
 */
package app.pay;

import android.content.Context;
import android.os.AsyncTask;

import device.UrlProvider;

// Sends the order off the main thread, then opens the pay link it gets.
final class PayTask extends AsyncTask<Void, Void, String> {
    private final PayManager manager;
    private final Context context;

    PayTask(PayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return PayManager.requestOrder(manager, context, UrlProvider.orderUrl(context, manager.config));
    }

    @Override
    protected void onPostExecute(String url) {
        // A null URL is reported with the lastError the request left on the manager.
        if (url == null) {
            manager.reportError(manager.lastError);
        } else {
            PayManager.handlePayUrl(manager, context, url);
        }
    }
}
