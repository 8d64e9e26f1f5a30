/*
 * Tests SdkEntry against the loopback service. Before each test its static initialized flag is put
 * back to false and a click for app demoapp on channel c1 is recorded; that click's query string
 * is the install data init later delivers. fetch and waitFor poll with short sleeps and run the
 * main looper so callbacks posted there arrive.
 */
package sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import loopback.LoopbackServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last data and error a callback gave.
     */
    final String[] got = new String[2];
    LoopbackServer server;

    // SdkEntry's flag lives as long as the JVM: each test starts before init, a click left at the service.
    @Before
    public void setUp() throws Exception {
        Field initialized = SdkEntry.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        server = LoopbackServer.start(LoopbackServer.PORT);
        // A plain GET on the click link; its query string is what comes back later as install
        // data.
        new URL("http://127.0.0.1:18080/link/click?app_id=demoapp&ch=c1").openStream().close();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void fetch() throws InterruptedException {
        SdkEntry.fetchInfo((data, error) -> { got[0] = data; got[1] = error; }, 5);
        waitFor(() -> got[0] != null || got[1] != null);
    }

    /**
     * At most 200 rounds of 20 ms, about four seconds; on time-out it returns quietly and the
     * following assertions fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initStartsOneSessionThatTellsCallback() throws Exception {
        List<String> inits = new ArrayList<>();
        InitCallback callback = (data, error) -> inits.add(data + "|" + error);
        SdkEntry.initWithCallback(app, callback);
        // The second call must not start a second session; the extra 200 ms and idle give a
        // duplicate callback time to show up before exactly one entry is asserted.
        SdkEntry.initWithCallback(app, callback);
        waitFor(() -> !inits.isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("app_id=demoapp&ch=c1|null"), inits);
    }

    @Test
    public void initWithAppIdNeedsContextAndAppId() {
        assertThrows(IllegalArgumentException.class, () -> SdkEntry.initWithAppId(null, "demoapp", null));
        // An empty app id is refused like a null context.
        assertThrows(IllegalArgumentException.class, () -> SdkEntry.initWithAppId(app, "", null));
    }

    @Test
    public void fetchInfoGivesInstallDataAfterInit() throws Exception {
        got[0] = "x";
        SdkEntry.fetchInfo((data, error) -> { got[0] = data; got[1] = error; }, 5);
        // Before init the callback runs at once with null data and null error, which clears the
        // "x".
        assertArrayEquals(new String[2], got);
        SdkEntry.init(app);
        fetch();
        // After init the data is the click's query string.
        assertArrayEquals(new String[]{"app_id=demoapp&ch=c1", null}, got);
    }

    @Test
    public void fetchInfoGivesErrorWhenServiceUnreachable() throws Exception {
        server.stop();
        SdkEntry.init(app);
        fetch();
        assertNull(got[0]);
        // With the service stopped, data is null and the error carries the ConnectException.
        assertTrue(got[1], got[1].contains("ConnectException"));
    }

    @Test
    public void handleIntentPassesWakeUpLink() {
        Uri link = Uri.parse("https://link.localhost/open?room=7&from=ad");
        Intent wakeUp = new Intent("", link);
        // Before init the link is refused and the callback is not called.
        assertFalse(SdkEntry.handleIntent(wakeUp, (d, e) -> got[0] = d));
        SdkEntry.init(app);
        // After init an ACTION_VIEW intent for the same link and a link to another host are both
        // refused.
        assertFalse(SdkEntry.handleIntent(new Intent(Intent.ACTION_VIEW, link), (d, e) -> got[0] = d));
        assertFalse(SdkEntry.handleIntent(new Intent("", Uri.parse("https://example.com/?x=1")), (d, e) -> got[0] = d));
        assertNull(got[0]);
        assertTrue(SdkEntry.handleIntent(wakeUp, (d, e) -> got[0] = d));
        // The wake-up intent passes once init ran; the callback gets the link's query string.
        assertEquals("room=7&from=ad", got[0]);
    }
}
