package loopback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.pay.link.PayCallback;
import java.util.ArrayList;
import java.util.List;
import model.PayOrder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

// Shared by the pay client tests: the stand-in gateway, an order and a callback that records what it hears.
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayCase {
    protected static final String LINK = "http://127.0.0.1:18080/gateway/cashier?partner_id=p7&app_id=app9&out_trade_no=T100";
    // MD5 of "partner_id=p7&app_id=app9&out_trade_no=T100key", worked out apart (python hashlib).
    protected static final String QUERY = "http://127.0.0.1:18080/gateway/query?channel=1&partner_id=p7&app_id=app9"
            + "&out_trade_no=T100&sign=f975bc4db20a268fe517c18e1ab63f55 false YES";
    private static LoopbackServer gateway;
    // The game hands in its activity: the clients start other apps' activities without FLAG_ACTIVITY_NEW_TASK.
    protected final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    protected final PayOrder order = new PayOrder("p7", "app9", "T100", "key");
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final List<String> heard = new ArrayList<>();
    protected final PayCallback callback = (url, paid, code) -> heard.add(url + " " + paid + " " + code);

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = LoopbackServer.start(LoopbackServer.PORT);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    // The request runs on AsyncTask's own thread: run the main looper until n answers came (10 s at most).
    protected List<String> await(int n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; heard.size() < n && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard;
    }

    // Runs a flow with the stand-in stopped; returns the first answer.
    protected String offline(Runnable flow) throws Exception {
        gateway.stop();
        heard.clear();
        try {
            flow.run();
            return await(1).get(0);
        } finally {
            gateway = LoopbackServer.start(LoopbackServer.PORT);
        }
    }
}
