/*
 * Runnable that PayLinkHandler posts 3000 ms after opening a link. If the checked package is
 * absent when it runs, it reports "wait" with tag 1011.
 */
package app.pay.link;

import device.AppInstallChecker;

import obfuse.NPStringFog;

final class DelayedWaitTask implements Runnable {
    final PayLinkHandler handler;

    DelayedWaitTask(PayLinkHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (!AppInstallChecker.isInstalled(handler.context, NPStringFog.decode(""))) {
            handler.callback.onResult("wait", false, "1011");
        }
    }
}
