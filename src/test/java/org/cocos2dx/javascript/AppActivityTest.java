/*
 * Drives AppActivity through the static LQAPI calls the game makes and through Robolectric
 * shadows. The script strings the activity hands to the game are read from the log under the
 * bridge's tag. Media takes the place of the phone's media store, so every lookup finds the small
 * JPEG that launch writes. answer plays the picker, camera or crop screen: it checks the request
 * code of the next screen started for a result, then returns RESULT_OK to it. The tests follow
 * picture picking and cropping, sharing and saving, battery reports, orientation, the captcha
 * dialog and the permission and settings paths.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.jallemex.LQAPI;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.java.share.SystemShareActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    // The phone's media store: every row points at the picture the test wrote.
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; launch sets it before
         * registering the provider.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri and every filter, so any query, including one on PICKED, gets one row
         * whose DATA column is the test picture's path.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Appends id 7 to whatever uri was given, so an insert always yields a row uri.
         */
        public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, 7); }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    AppActivity a;
    ShadowActivity sa;
    /**
     * The uri the album answer carries; its authority is media, so lookups on it reach Media.
     */
    static final Uri PICKED = Uri.parse("content://media/external/images/media/3");

    @Before
    public void launch() throws Exception {
        // These crop settings are static and outlive a test, so each test sets them again; the 200
        // comes back as the crop intent's outputY.
        AppActivity.outputX = AppActivity.outputY = 200;
        AppActivity.outcrop = true;
        a = Robolectric.buildActivity(AppActivity.class).setup().get();
        sa = shadowOf(a);
        // A 40 by 40 JPEG; JPEG data in base64 starts with "/9j/", which assertPicked checks.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Media.path = f.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Runs the main looper first so calls posted to the game are logged; the list grows over the
     * whole test.
     */
    List<ShadowLog.LogItem> js() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * Null while nothing has been logged.
     */
    String last() {
        List<ShadowLog.LogItem> l = js();
        return l.isEmpty() ? null : l.get(l.size() - 1).msg;
    }

    void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
    }

    /**
     * Fails when the next screen started for a result has another request code, then hands that
     * screen's intent back with RESULT_OK and data, as if it had finished.
     */
    IntentForResult answer(int requestCode, Intent data) {
        IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        sa.receiveResult(r.intent, RESULT_OK, data);
        return r;
    }

    void assertPicked() {
        // The game gets the test picture's path and then base64 JPEG data; the last script serves
        // as the failure message.
        assertTrue(last(), last().startsWith("cc.app.anysdk.Sdk_onPickImageResult('" + Media.path + "','/9j/"));
    }

    @Test
    public void batteryBroadcastReportsLevelAndStatusOnceRegistered() {
        // Lets two seconds of delayed startup work run first, so only scripts caused by the
        // broadcasts are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int before = js().size();
        // A broadcast without battery extras must add no script.
        a.sendBroadcast(new Intent(""));
        assertEquals(before, js().size());
        a.sendBroadcast(new Intent("").putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Level 50 over scale 100 gives 0.5, joined by an underscore to the charging status, which
        // is 2.
        assertEquals("0.5_2')", last());
    }

    @Test
    public void albumPictureIsCroppedAndSentToTheGame() {
        grant();
        // Returns 2, the request code the album screen is started with; permission is already
        // granted, so no request comes first.
        assertEquals(2, LQAPI.getImgPath(0));
        answer(2, new Intent().setData(PICKED));
        // The album answer leads to a crop screen, code 1, on the picked uri; an empty answer from
        // it sends the picture to the game.
        Intent crop = answer(1, new Intent()).intent;
        assertEquals(PICKED, crop.getData());
        assertEquals(200, crop.getIntExtra("outputY", 0));
        assertPicked();
    }

    @Test
    public void tallAlbumPictureSkipsTheCrop() {
        grant();
        // With these sizes the picked picture goes to the game without a crop screen.
        LQAPI.getImgPath2(700, 1350);
        answer(2, new Intent().setData(PICKED));
        assertNull(sa.getNextStartedActivityForResult());
        assertPicked();
    }

    @Test
    public void cameraPictureAfterPermissionIsCroppedAndSentToTheGame() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        // A camera app must resolve for ACTION_IMAGE_CAPTURE, or the activity has nothing to
        // start.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        LQAPI.getCamPhoto(0);
        // Without the permission getCamPhoto first asks for it, with code 1002.
        assertEquals(1002, sa.getLastRequestedPermission().requestCode);
        // Granted before the result is delivered, so a permission check made while handling it
        // passes too.
        grant();
        a.onRequestPermissionsResult(1002, new String[]{""}, new int[]{PERMISSION_GRANTED});
        // The camera, code 4, answers with no data; the file uri it was told to write in
        // EXTRA_OUTPUT must be what the crop screen opens.
        Uri shot = answer(4, null).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(shot, answer(1, new Intent()).intent.getData());
        assertPicked();
    }

    @Test
    public void changgedemoTurnsTheScreen() {
        // 0 asks for sensor landscape and 1 for sensor portrait; each call returns the orientation
        // it set.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, LQAPI.changgedemo(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, LQAPI.changgedemo(1));
    }

    @Test
    public void sharedPictureGoesToTheSystemChooser() {
        ShadowEnvironment.addExternalDir("sd");
        LQAPI.shareImage(Media.path);
        // shareImage starts SystemShareActivity. Building it from that intent lets the test see
        // the chooser it starts, which wraps an ACTION_SEND of the file's uri, and check that it
        // finishes.
        SystemShareActivity s = Robolectric.buildActivity(SystemShareActivity.class, sa.getNextStartedActivity()).setup().get();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(Media.path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(s.isFinishing());
    }

    @Test
    public void savedPictureLandsInDcimCamera() {
        ShadowEnvironment.addExternalDir("sd");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Only DCIM is made here; the Camera folder and the .jpg in it come from
        // saveImageToGallery, which then reports saveSuccess('0').
        camera.getParentFile().mkdirs();
        LQAPI.saveImageToGallery(Media.path, 40, 40);
        assertEquals("cc.app.anysdk.saveSuccess('0')", last());
        assertTrue(camera.listFiles()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void captchaConfirmedReportsCodeCancelledReportsNothing() {
        AppActivity.showVerifyView("res", "a;b", "c");
        // Idling shows the dialog before its Confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(last().startsWith("cc.app.anysdk.onVerifySuccess('"));
        // Cancel on the reopened dialog sends nothing: the success call stays the only script.
        a.showVerify();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, js().size());
        // A second AppActivity, not the task's root, closes: the game's captcha stays.
        a.showVerify();
        ActivityController<AppActivity> other = Robolectric.buildActivity(AppActivity.class);
        shadowOf(other.get()).setIsTaskRoot(false);
        other.setup().destroy();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedAlbumPermissionOpensSettingsGrantedOpensAlbum() {
        LQAPI.getImgPath(0);
        // Without permission, getImgPath asks for it with code 1001 before any album screen.
        assertEquals(1001, sa.getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1001, new String[]{""}, new int[]{PERMISSION_DENIED});
        // A denial opens this app's settings page, addressed as package:com.jallemex.
        assertEquals("package:com.jallemex", sa.getNextStartedActivity().getDataString());
        grant();
        a.onRequestPermissionsResult(1001, new String[]{""}, new int[]{PERMISSION_GRANTED});
        // Once granted, the same result code starts the album screen, code 2.
        assertEquals(2, sa.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void storagePermissionGrantedCallsBackRefusedOpensSettings() {
        ShadowEnvironment.addExternalDir("sd");
        boolean[] got = new boolean[1];
        a.onRequestPermissions(new String[]{""}, "", status -> got[0] = status);
        // Here the callback gets true at once, with no request made.
        assertTrue(got[0]);
        // 0x400 is 1024, the code these storage results use; a denial while no rationale is to be
        // shown opens the app's settings page.
        a.onRequestPermissionsResult(0x400, new String[]{""}, new int[]{PERMISSION_DENIED});
        assertEquals("package:com.jallemex", sa.getNextStartedActivity().getDataString());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale("", true);
        a.onRequestPermissionsResult(0x400, new String[]{""}, new int[]{PERMISSION_DENIED});
        // With a rationale to show, a denial tells the callback false instead of opening settings.
        assertFalse(got[0]);
        // Without all-files access: the settings screen, then the answer once the user comes back.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        // Returns false and starts the all-files access settings screen for a result.
        assertFalse(a.checkPermissionREAD_EXTERNAL_STORAGE(a, status -> {}));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, sa.getNextStartedActivityForResult().intent.getAction());
        a.onRequestPermissions(new String[]{""}, "", status -> got[0] = status);
        IntentForResult settings = sa.getNextStartedActivityForResult();
        // onRequestPermissions also sends the user to a settings screen, under 0x400.
        assertEquals(0x400, settings.requestCode);
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        sa.receiveResult(settings.intent, RESULT_CANCELED, null);
        // The answer follows the app op's mode, not the result code: even RESULT_CANCELED gives
        // true once access is allowed.
        assertTrue(got[0]);
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package to the given mode,
     * which the activity's all-files check reads.
     */
    void allFilesAccess(int mode) {
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, a.getApplicationInfo().uid, a.getPackageName(), mode);
    }
}
