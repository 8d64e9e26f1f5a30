/*
 * Records the outcome of the pay-link request on the shared PayManager. A body becomes payUrl and
 * clears lastError, and a failure clears payUrl and keeps the error.
 */
package pay;

import android.content.Context;

import net.HttpHelper;

final class PayUrlCallback implements HttpHelper.Callback {
    private final PayManager manager;

    PayUrlCallback(PayManager manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String body) {
        manager.payUrl = body;
        manager.lastError = null;
    }

    @Override
    public void onFailure(String error) {
        manager.payUrl = null;
        manager.lastError = error;
    }
}
