/*
 * Records the outcome of an order request on the shared PayManager. A body becomes orderUrl and
 * clears lastError, and a failure clears orderUrl and keeps the error text.
 */
package app.pay;

import android.content.Context;

import net.HttpHelper;

final class PayRequestCallback implements HttpHelper.Callback {
    private final PayManager manager;

    PayRequestCallback(PayManager manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String body) {
        manager.orderUrl = body;
        manager.lastError = null;
    }

    @Override
    public void onFailure(String error) {
        manager.orderUrl = null;
        manager.lastError = error;
    }
}
