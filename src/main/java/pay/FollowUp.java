package pay;

import android.content.Context;

import device.AppInstallChecker;

import obfuse.NPStringFog;

// Runs after the pay page or app opened: without the pay app the caller hears "wait" (1011).
// SchemeFollowUp, HeepayFollowUp and WebFollowUp are this check under the names PayManager uses.
class FollowUp implements Runnable {
    private final PayManager manager;
    private final Context context;

    FollowUp(PayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        if (!AppInstallChecker.isInstalled(context, NPStringFog.decode(""))) {
            manager.callback.onResult("wait", false, "1011");
        }
    }
}
