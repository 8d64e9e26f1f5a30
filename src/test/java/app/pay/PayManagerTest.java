/*
 * Runs PayManager.init against the local gateway from GatewayCase. It checks what the caller's
 * callback hears, and which link is opened as a started activity.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import loopback.GatewayCase;
import org.junit.Test;

public class PayManagerTest extends GatewayCase {
    @Test
    public void orderOpensPayLinkAndCallerGetsQueryUrl() throws Exception {
        // The expected result is the gateway URL with channel 1, the bare fields and their
        // signature, then false and YES.
        PayManager.getInstance().init(context, order, callback, handler);
        // The hidden strings are "": the query is the bare fields and the MD5 of "p7app9T100key".
        assertEquals(Arrays.asList("http://127.0.0.1:18080/gateway/?channel=1&p7app9T100"
                + "50bf6d33be627a08306277ba5977f72f false YES"), await(1));
        // The pay link must also have been opened as the next started activity's data.
        assertEquals(LINK, shadowOf(context).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedRequestOrNoAppForLinkReachCallerAsError() throws Exception {
        // With the gateway unreachable, the caller must hear a null URL, false and the connect
        // exception text.
        assertTrue(offline(() -> PayManager.getInstance().init(context, order, callback, handler))
                .startsWith("null false java.net.ConnectException"));
        heard.clear();
        // checkActivities(true) makes startActivity throw when no activity matches, so opening the
        // link fails.
        shadowOf(context.getApplication()).checkActivities(true);
        PayManager.getInstance().init(context, order, callback, handler);
        // That failure must reach the caller as a single result with a null URL and false.
        assertEquals(Arrays.asList("null false "), await(1));
    }
}
