package app.pay;

import android.content.Context;

// Runs after the pay page opened: without a pay app the caller hears "wait" (1011).
final class PayCheckTask implements Runnable {
    private final PayManager manager;
    private final Context context;

    PayCheckTask(PayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        if (!PayManager.isAnyInstalled(context)) {
            manager.callback.onResult("wait", false, "1011");
        }
    }
}
