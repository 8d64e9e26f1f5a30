/*
 * Robolectric tests that launch AppActivity and check what LQAPI returns or sends to the game.
 * Results for the game are read back as the last message the JavaScript bridge logged under its
 * tag, after the main looper is drained. They cover network type, device ids, location, chat and
 * app launches, clipboard, device facts, local addresses, the floating button, toasts and a
 * coordinate conversion.
 */
package com.jallemex;

import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import kefu.KeFuHelper;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LQAPITest {
    private AppActivity activity;

    @Before
    public void launch() {
        // Registers an external directory named sd in the shadow environment before the activity
        // is built.
        ShadowEnvironment.addExternalDir("sd");
        // setup() takes the activity through create, start, resume and visible, so each test
        // begins with a running AppActivity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private String lastScript() {
        // Posted bridge calls run only when the looper is drained; with nothing logged the result
        // is null.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static NetworkInfo net(int type, boolean connected) {
        // The info is always marked available; it reports connected only when the flag is true.
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    @Test
    public void networkTypeReachesGameEveryTwoSeconds() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        // No active network at all gives NETWORK_NONE.
        assertEquals(NetworkUtil.NETWORK_NONE, NetworkUtil.getNetworkType(activity));
        cm.setActiveNetworkInfo(net(TYPE_WIFI, false));
        // Wi-Fi that is not connected still gives NETWORK_NONE.
        assertEquals(NetworkUtil.NETWORK_NONE, NetworkUtil.getNetworkType(activity));
        cm.setActiveNetworkInfo(net(TYPE_ETHERNET, true));
        // A connected type that is neither Wi-Fi nor mobile gives NETWORK_NONE.
        assertEquals(NetworkUtil.NETWORK_NONE, NetworkUtil.getNetworkType(activity));
        cm.setActiveNetworkInfo(net(TYPE_MOBILE, true));
        assertEquals(NetworkUtil.NETWORK_MOBILE, NetworkUtil.getNetworkType(activity));
        cm.setActiveNetworkInfo(net(TYPE_WIFI, true));
        // Two seconds of main-looper time let the periodic report fire with the new Wi-Fi state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The logged message must equal the Wi-Fi value 1 followed by a quote and a closing
        // parenthesis.
        assertEquals(NetworkUtil.NETWORK_WIFI + "')", lastScript());
    }

    @Test
    public void deviceIdsAndStableUniqueIdReachGame() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // getAndroidId2 must return the ANDROID_ID value just stored.
        assertEquals("a1b2c3", LQAPI.getAndroidId2());
        LQAPI.GetDeviceId();
        // deviceId is private, so reflection reads what GetDeviceId stored.
        Field id = LQAPI.class.getDeclaredField("deviceId");
        id.setAccessible(true);
        assertEquals("a1b2c3", id.get(null));
        LQAPI.getUniquePsuedoID();
        String first = lastScript();
        // The id must reach the game as onGetUniquePsuedoID with exactly 32 lowercase hex digits.
        assertTrue(first, first.matches("cc\\.app\\.anysdk\\.onGetUniquePsuedoID\\('[0-9a-f]{32}'\\)"));
        // A second call must send the same id, so the value is stable.
        LQAPI.getUniquePsuedoID();
        assertEquals(first, lastScript());
    }

    @Test
    public void locationFixReachesGame() {
        LQAPI.GetLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The simulated GPS fix must reach the listener GetLocation registered.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Longitude comes first, then latitude, each followed by an underscore.
        assertEquals("cc.app.locationMgr.onGetLocationResp('116.4_39.9_')", lastScript());
    }

    @Test
    public void customerServiceAndOpenAppStartScreens() {
        ShadowActivity shadow = shadowOf(activity);
        LQAPI.openKeFu();
        // openKeFu and openDaiChongZhi must both start the same chat activity.
        assertEquals(MQIntentBuilder.CHAT_ACTIVITY, shadow.getNextStartedActivity().getComponent().getClassName());
        LQAPI.openDaiChongZhi();
        assertEquals(MQIntentBuilder.CHAT_ACTIVITY, shadow.getNextStartedActivity().getComponent().getClassName());
        LQAPI.openNewKeFu("Ann", "555", "wx1", "qq1", "u9", "vip");
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(KeFuHelper.CHAT_ACTIVITY, chat.getComponent().getClassName());
        // All six arguments must arrive as named extras, with appVersion 1.0.0 added.
        assertEquals("Ann|555|wx1|qq1|u9|vip|1.0.0", chat.getStringExtra("name") + "|" + chat.getStringExtra("phone") + "|"
                + chat.getStringExtra("wechat") + "|" + chat.getStringExtra("qq") + "|" + chat.getStringExtra("userId") + "|"
                + chat.getStringExtra("remark") + "|" + chat.getStringExtra("appVersion"));
        // openApp must return true and start an activity whose data is the given URI.
        assertTrue(LQAPI.openApp("weixin://dl/chat"));
        assertEquals(Uri.parse("weixin://dl/chat"), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void clipboardAndFacts() {
        // With nothing copied yet, getCopyText returns an empty string rather than null.
        assertEquals("", LQAPI.getCopyText());
        LQAPI.copyText("code-42");
        assertEquals("code-42", LQAPI.getCopyText());
        // A clip that holds only a URI, with no text, also reads as empty.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        assertEquals("", LQAPI.getCopyText());
        // Brand, model and release must come straight from Build.
        assertEquals(Build.BRAND + Build.MODEL + Build.VERSION.RELEASE, LQAPI.getDeviceBrand() + LQAPI.getSystemModel() + LQAPI.getSystemVersion());
        // Package code, version name, recharge flag, version, product id and the last flag must
        // match the values this build's setup gives.
        assertEquals("1|1.0.0|1|1|1|true", LQAPI.getPackageCode() + "|" + AppActivity.getVersionName() + "|" + LQAPI.showRecharge()
                + "|" + LQAPI.getCurBanBen() + "|" + LQAPI.getProuctId() + "|" + LQAPI.isHaveXl());
        assertTrue(LQAPI.getStatusBarHeight(activity) > 0);
        // The top safe area must equal the status bar height, which must be positive.
        assertEquals(LQAPI.getStatusBarHeight(activity), LQAPI.getTopSafeAreaHeight());
    }

    @Test
    public void kiwiGivesLocalAddressPerNameOrNull() {
        String union = LQAPI.getKiwiUnion();
        assertTrue(union, union.matches("127\\.0\\.0\\.1:\\d+"));
        // Asking by the name qps-union must give the same address, while the login address must
        // differ.
        assertEquals(union, LQAPI.getKiwi("qps-union"));
        assertNotEquals(union, LQAPI.getKiwiLogin());
        // The other names, including getKiwiGame, getKiwiPay and getKiwiHot, must all give null.
        assertEquals("null|null|null|null", LQAPI.getKiwi("") + "|" + LQAPI.getKiwiGame() + "|" + LQAPI.getKiwiPay() + "|" + LQAPI.getKiwiHot());
    }

    @Test
    public void floatButtonAndToasts() {
        View button = new View(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button);
        // Puts a button attached to the decor view in place, as showFloatBtn would need.
        LQAPI.floatBtnView = button;
        LQAPI.showFloatBtn();
        LQAPI.clearFloatBtn();
        // Clearing is posted, so the looper is drained before checking that the field and the
        // button's parent are both null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LQAPI.floatBtnView);
        assertNull(button.getParent());
        AppActivity.showToast("saved");
        // showToast is posted as well, so the looper is drained before reading the latest toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        LQAPI.getHandler().obtainMessage(0, "").sendToTarget();
        LQAPI.getHandler().obtainMessage(0, "paid?").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Of the two messages sent to LQAPI's handler, only the one with text adds a toast, so the
        // count rises by one.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("paid?", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bd09ToGcj02() {
        // Arguments and results are latitude then longitude, e.g. 39.915, 116.404 becomes about
        // 39.90866, 116.39763, checked to 1e-12.
        double[] gcj = LQAPI.bd09_To_Gcj02(39.915, 116.404);
        assertEquals(39.90865673957631, gcj[0], 1e-12);
        assertEquals(116.39762729119315, gcj[1], 1e-12);
    }
}
