package app.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// A message's code goes to the caller with no URL.
final class PayMessageHandler extends Handler {
    private final PayManager manager;

    PayMessageHandler(PayManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.callback.onResult(null, false, String.valueOf(msg.obj));
    }
}
