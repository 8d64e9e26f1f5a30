/*
 * Shows the device info dialog inside a Robolectric AppActivity and checks two things: its six
 * text views carry the values put in the arguments, and the copy button puts every value on the
 * clipboard. The bundle from newInstance is filled before show. Pending fragment transactions and
 * the main looper are then run so the view exists when it is read.
 */
package deviceinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jallemex.R;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFragmentTest {
    /**
     * Same order as the view ids in the test, index by index; each value is the key plus "-v".
     */
    private static final String[] KEYS = {"model", "deviceNo", "version", "account", "ipName", "appVersion"};

    @Test
    public void deviceInfoShowsItsValuesAndCopiesThem() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        DeviceInfoFragment fragment = DeviceInfoFragment.newInstance("Info");
        Bundle args = fragment.getArguments();
        for (String key : KEYS) args.putString(key, key + "-v");
        args.putString("lang", "en");
        fragment.show(activity.getFragmentManager(), "info");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View view = fragment.getView();
        int[] ids = {R.id.model, R.id.deviceNo, R.id.version, R.id.account, R.id.ip, R.id.appVersion};
        for (int i = 0; i < ids.length; i++) {
            // Only index 2, version, is shown with a prefix, as in "Android version-v".
            assertEquals((i == 2 ? "Android " : "") + KEYS[i] + "-v", ((TextView) view.findViewById(ids[i])).getText().toString());
        }
        view.findViewById(R.id.copy).performClick();
        String clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The clip only has to contain each value somewhere; its layout is not checked.
        for (String key : KEYS) assertTrue(clip, clip.contains(key + "-v"));
    }
}
