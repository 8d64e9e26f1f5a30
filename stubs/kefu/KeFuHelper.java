// Stand-in for the customer-service SDK: opens its chat screen's Intent with the visitor fields.
package kefu;

import android.app.Activity;
import android.content.Intent;

public class KeFuHelper {
    public static final String CHAT_ACTIVITY = "kefu.ChatActivity";

    public static void openChat(String wechat, String qq, String userId, String email, String appVersion, String phone,
                                String name, String remark, String avatar, String extra, Activity activity) {
        Intent intent = new Intent().setClassName(activity, CHAT_ACTIVITY)
                .putExtra("wechat", wechat).putExtra("qq", qq).putExtra("userId", userId).putExtra("email", email)
                .putExtra("appVersion", appVersion).putExtra("phone", phone).putExtra("name", name)
                .putExtra("remark", remark).putExtra("avatar", avatar).putExtra("extra", extra);
        activity.startActivity(intent);
    }
}
