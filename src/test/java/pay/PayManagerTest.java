/*
 * Runs PayManager against the loopback gateway from GatewayCase, with answers gathered in heard. A
 * good order opens a dialog whose WebView loads the cashier link; the caller first gets the signed
 * query url, then "wait false 1011" five seconds later. An empty trade number, the page answer
 * "42" and a stopped gateway each come back as failures.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import java.util.Arrays;
import loopback.GatewayCase;
import model.PayOrder;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayManagerTest extends GatewayCase {
    @Test
    public void orderOpensPayPageAndCallerGetsQueryUrlThenWait() throws Exception {
        PayManager.getInstance().init(context, order, callback, handler);
        assertEquals(Arrays.asList(QUERY), await(1));
        // The WebView is the first child of the dialog's content view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(LINK, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        // Five seconds of looper time bring the wait answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(QUERY, "wait false 1011"), heard);
    }

    @Test
    public void codeAnswersAndFailuresReachCallerThroughMessageHandler() throws Exception {
        PayManager.getInstance().init(context, new PayOrder("p7", "app9", "", "key"), callback, handler);
        await(1);
        PayManager.handlePayUrl(PayManager.getInstance(), context, "42");
        await(2);
        // An empty trade number gives 1002 and the answer "42" gives 1010, both with a null url.
        assertEquals(Arrays.asList("null false 1002", "null false 1010"), heard);
        assertTrue(offline(() -> PayManager.getInstance().init(context, order, callback, handler))
                .startsWith("null false java.net.ConnectException"));
    }
}
