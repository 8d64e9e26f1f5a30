// Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so each script the app sends
// to the game is logged under the tag "evalString"; runs and tests read that log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
