package pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// A what-888 message's code goes to the caller with no URL.
final class MessageHandler extends Handler {
    private final PayManager manager;

    MessageHandler(PayManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 888) {
            manager.callback.onResult(null, false, (String) msg.obj);
        }
    }
}
