// Stand-in for the permission-check helper library: the platform's Context call.
package permission;

import android.content.Context;

public class SelfPermissionCheck {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
