/*
 * Records the outcome of a request on the shared PayLinkHandler. A body becomes resultUrl and
 * clears lastError, and a failure clears resultUrl and stores the error text for QueryTask to
 * report.
 */
package app.pay.link;

import android.content.Context;

import net.HttpHelper;

final class QueryRequestCallback implements HttpHelper.Callback {
    private final PayLinkHandler linkHandler;

    QueryRequestCallback(PayLinkHandler linkHandler, Context context) {
        this.linkHandler = linkHandler;
    }

    @Override
    public void onSuccess(String body) {
        linkHandler.resultUrl = body;
        linkHandler.lastError = null;
    }

    @Override
    public void onFailure(String error) {
        linkHandler.resultUrl = null;
        linkHandler.lastError = error;
    }
}
