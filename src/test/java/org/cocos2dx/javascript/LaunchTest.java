package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchKeepsScreenOnAndReportsNetworkEveryTwoSeconds() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0, ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("evalString: " + item.msg);
        }
        assertEquals(1, ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).size());
    }
}
