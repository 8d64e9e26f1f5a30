/*
 * Robolectric test of PermissionChecker's answers before and after granting, and of how
 * ResultCode.fromCode maps ints to codes.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void permissionCheckerAndResultCodes() {
        Application app = RuntimeEnvironment.getApplication();
        // A null permission counts as granted, while hasPermission stays false until the shadow
        // app grants permissions.
        assertTrue(PermissionChecker.checkPermission(app, null));
        assertFalse(PermissionChecker.hasPermission(app));
        shadowOf(app).grantPermissions("");
        assertTrue(PermissionChecker.hasPermission(app));
        // CAMERA was never granted, so checkPermission reports false.
        assertFalse(PermissionChecker.checkPermission(app, "android.permission.CAMERA"));
        ResultCode[] codes = {ResultCode.CANCELLED, ResultCode.FAILED, ResultCode.UNKNOWN, ResultCode.SUCCESS, ResultCode.PROCESSING, ResultCode.UNKNOWN};
        // Index i maps to code i-2, so the slots check -2 CANCELLED, -1 FAILED, 0 UNKNOWN, 1
        // SUCCESS and 2 PROCESSING. The last slot passes 99 and expects UNKNOWN for a code outside
        // that range.
        for (int i = 0; i < codes.length; i++) assertSame(codes[i], ResultCode.fromCode(i == 5 ? 99 : i - 2));
    }
}
