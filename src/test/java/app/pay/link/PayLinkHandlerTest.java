/*
 * Runs PayLinkHandler against the local gateway from GatewayCase. One test covers the order
 * request and its offline failure; the other drives handlePayUrl directly with a heepay link when
 * no activity can open it.
 */
package app.pay.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.Arrays;
import loopback.GatewayCase;
import org.junit.Test;

public class PayLinkHandlerTest extends GatewayCase {
    @Test
    public void orderOpensPayLinkAndCallerGetsQueryUrl() throws Exception {
        // A successful run must give the caller the query URL once and open the pay link as a
        // started activity.
        PayLinkHandler.getInstance().init(context, order, callback, null, handler);
        assertEquals(Arrays.asList(QUERY), await(1));
        assertEquals(LINK, shadowOf(context).getNextStartedActivity().getDataString());
        // Offline, the same call must report a null URL, false and the connect exception text.
        assertTrue(offline(() -> PayLinkHandler.getInstance().init(context, order, callback, null, handler))
                .startsWith("null false java.net.ConnectException"));
    }

    @Test
    public void heepayLinkWithoutPayAppAnswers1011ThenWait() {
        PayLinkHandler linkHandler = PayLinkHandler.getInstance();
        // Fields are set directly so handlePayUrl runs without an order request first.
        linkHandler.callback = callback;
        linkHandler.context = context;
        linkHandler.config = order;
        // Makes startActivity throw when no activity matches, so the link cannot be opened.
        shadowOf(context.getApplication()).checkActivities(true);
        PayLinkHandler.handlePayUrl(linkHandler, context, "http://127.0.0.1:18080/heepay.jsp?o=T100");
        // Advances the main looper three seconds so delayed work posted by handlePayUrl runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Expected order: an immediate 1011 with no URL, then the query URL, then "wait" with 1011
        // after the delay.
        assertEquals(Arrays.asList("null false 1011", QUERY, "wait false 1011"), heard);
    }
}
