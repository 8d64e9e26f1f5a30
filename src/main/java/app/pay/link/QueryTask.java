/*
 * Sends the signed order request built from linkHandler.config on a background thread. On the main
 * thread it reports linkHandler.lastError when no URL came back, and otherwise passes the URL to
 * PayLinkHandler.handlePayUrl.
 */
package app.pay.link;

import android.content.Context;
import android.os.AsyncTask;

import device.UrlProvider;

// Sends the order off the main thread, then handles the pay link it gets.
final class QueryTask extends AsyncTask<Void, Void, String> {
    private final PayLinkHandler linkHandler;
    private final Context context;

    QueryTask(PayLinkHandler linkHandler, Context context) {
        this.linkHandler = linkHandler;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return PayLinkHandler.requestResult(linkHandler, context, UrlProvider.orderUrl(context, linkHandler.config));
    }

    @Override
    protected void onPostExecute(String url) {
        // A null URL is reported with the lastError the request left on the handler.
        if (url == null) {
            linkHandler.reportError(linkHandler.lastError);
        } else {
            PayLinkHandler.handlePayUrl(linkHandler, context, url);
        }
    }
}
