// Stand-in for the OpenInstall Cocos plugin's activity, AppActivity's base: it adds nothing here.
package io.openinstall.cocos2dx;

import org.cocos2dx.lib.Cocos2dxActivity;

public class a_2 extends Cocos2dxActivity {
}
