/*
 * Builds AppActivity and checks that it keeps the screen on and sends the game no script at start.
 * After two seconds of main-looper time it must have sent exactly one script, carrying the network
 * type from NetworkUtil, and shown an "init success" toast.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.jallemex.NetworkUtil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchKeepsScreenOnAndReportsNetworkEveryTwoSeconds() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0, ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).size());
        // idleFor moves the paused looper's clock two seconds ahead, running every post due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals(1, scripts.size());
        // The logged script ends in the network type followed by "')".
        assertEquals(NetworkUtil.getNetworkType(activity) + "')", scripts.get(0).msg);
        assertEquals("init success", ShadowToast.getTextOfLatestToast());
    }
}
