/*
 * Connects a Cocos2d-x JavaScript game to Android services. Its main job is picking an image from
 * the gallery or camera, optionally cropping it, and handing the file path plus a Base64 JPEG back
 * to the script engine through Cocos2dxJavascriptJavaBridge.evalString on the GL thread. The
 * static entry points called from script all go through the static app reference that onCreate
 * sets, so they only work after a task-root instance has been created. Starting an intent and
 * handling its result are linked by static state (photoType, mCameraUri, mCameraImagePath,
 * uriClipUri, outputX/outputY/outcrop) and by request codes 1001, 1002, 0x400 and the
 * REQUEST_CODE_* constants, which onActivityResult and onRequestPermissionsResult dispatch on. A
 * handler task repeats every two seconds to make sure the battery receiver is registered and to
 * push the current network type to script, and most lifecycle callbacks are forwarded to the
 * SDKWrapper singleton.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.botion.captcha.BOCaptchaClient;
import com.botion.captcha.BOCaptchaConfig;
import com.jallemex.LQAPI;
import com.jallemex.NetChangeListener;
import com.jallemex.NetworkUtil;
import com.jallemex.SimInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import obfuse.NPStringFog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.java.share.SystemShareActivity;

/**
 * The polling task in onCreate also calls onNetChange directly, so script receives the network
 * type every two seconds whether or not it changed.
 */
public class AppActivity extends Cocos2dxActivity implements NetChangeListener {

    /**
     * Request code passed to requestPermissions by checkPermissionREAD_EXTERNAL_STORAGE on API 23
     * to 29.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;
    /**
     * 剪切图片
     */
    private static final int REQUEST_CODE_CROP = 1;
    /*
     *从相册获取图片
     */
    private static final int REQUEST_CODE_ALBUM = 2;
    /**
     * Camera capture result code, matched in onActivityResult together with RESULT_OK.
     */
    private final static int REQUEST_CODE_CAMERA = 4;
    /**
     * Used when opening the all-files-access settings screen from
     * checkPermissionREAD_EXTERNAL_STORAGE on API 30 and above.
     */
    private static final int REQUEST_CODE_SHARE = 5;
    /**
     * Absolute path of the camera output file below API 29. It is set in callCamera and read when
     * the capture or crop result arrives.
     */
    private static String mCameraImagePath;
    /**
     * Overwritten on every callCamera call, even with null when no Uri could be created. On API 29
     * and above it is also the crop target for camera photos.
     */
    private static Uri mCameraUri; //调用相机拍照后获取的图片的uri
    /**
     * Set by startPhotoZoom just before the crop intent starts. The crop result for gallery images
     * (photoType 1) reads the file path from it.
     */
    private static Uri uriClipUri;  //剪切后的uri
    /**
     * It keeps the last value set by getImgPath or getCamPhoto and is never cleared. A crop result
     * is therefore interpreted according to whichever of those ran most recently.
     */
    private static int photoType; //1:从相册选取图片   2：相机拍照
    /**
     * Assigned only in onCreate and only for the task root. Every static helper dereferences it,
     * so a call made before that throws NullPointerException.
     */
    private static AppActivity app;
    public static Activity instance;
    /**
     * Crop settings that script can change before a pick. They are reset to true/200/200 after
     * each delivered camera or crop result, so a custom size applies to one pick only.
     */
    public static boolean outcrop = true;
    public static int outputX = 200;
    public static int outputY = 200;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    Handler handler = new Handler();
    /**
     * Polling task built in onCreate and removed in onDestroy.
     */
    Runnable runnable;
    /**
     * Captcha client created in showVerifyView, reused by showVerify and destroyed in onDestroy.
     */
    public BOCaptchaClient client;
    /**
     * The receiver and its filter are created together on first use. A non-null receiver means it
     * has been registered.
     */
    private BroadcastReceiver batteryLevelRcvr;
    private IntentFilter batteryLevelFilter;
    private TelephonyManager manager;

    public static NetChangeListener netEvent;
    /**
     * Delay in milliseconds between polling runs, and before the first run.
     */
    private static int TIME = 2000;// 2秒

    /**
     * 图片转成string
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Returns null for a null bitmap or on IOException. Callers format the result with %s, so
        // null reaches script as the text null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 80, written entirely into memory.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // below still returns the data.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // NO_WRAP keeps the output on one line. The text is placed inside a single-quoted
                // JS literal, where a line break would end the statement.
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("pickImg", "io exception111");
        } finally {
            // Flushes and closes a second time. For a ByteArrayOutputStream this is harmless.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                Log.i("pickImg", "io exception222");
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Starts the camera so that it writes its picture into a Uri prepared beforehand, and the
     * result returns under REQUEST_CODE_CAMERA. Nothing is launched if no camera activity resolves
     * or if no Uri could be made.
     */
    public static void callCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否有相机
        if (takePictureIntent.resolveActivity(app.getPackageManager()) != null) {
            Uri photoURI = null;
            //适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                photoURI = createImageUri();
            } else {
                File photoFile = null;
                try {
                    // An IOException leaves photoFile null, and the launch is then skipped.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    //保存当前的照片路径
                    mCameraImagePath = photoFile.getAbsolutePath();
                    System.out.println("path = " + mCameraImagePath);
                    // Builds a content Uri through FileProvider. The authority argument must match
                    // a provider declared for this app, otherwise getUriForFile throws.
                    photoURI = FileProvider.getUriForFile(app, "", photoFile);
                }
            }
            System.out.println("photoUri = " + photoURI);
            // Stored before the null check, so a failed attempt clears the Uri from any earlier
            // capture.
            mCameraUri = photoURI;
            if (photoURI != null) {
                //解决4.x的手机内置相机APP使用content类型的Uri拍照报错
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Grants read and write on the output Uri to every activity that can handle
                    // the capture intent.
                    List<ResolveInfo> resInfoList = app.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        instance.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Lets the camera app write into the supplied output Uri.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                app.startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
            }
        }
    }

    /**
     * Returns a path inside a BarcodeBitmap folder under the app-specific external files
     * directory. Only the folder is created here; the image file itself is written by the camera.
     */
    private static File createImageFile() throws IOException {
        // The name is the formatted current time plus .jpg, so two calls whose formatted text is
        // the same reuse the same file.
        String timeStamp = new SimpleDateFormat("", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File file = new File(Cocos2dxActivity.getContext().getApplicationContext().getExternalFilesDir(null).getPath() + File.separator + "BarcodeBitmap");
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, imageFileName);
        return imageFile;
    }

    /**
     * Inserts a new row into the shared external images collection and returns its content Uri,
     * which the camera or cropper then writes into. ContentResolver.insert may return null.
     */
    private static Uri createImageUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "");
        // RELATIVE_PATH exists only from API 29. It places the file in a preventpro folder under
        // Pictures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "preventpro");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Maps 0 to sensor landscape and 1 to sensor portrait, and leaves the orientation unchanged
     * for any other value. It returns the orientation constant currently requested so script can
     * confirm the result.
     */
    public static int changgedemo(int i) {
        if (i == 0) {
            app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (i == 1) {
            app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        return app.getRequestedOrientation();
    }

    public static int getCamPhoto() {
        // Set before any permission work, so the later crop result is handled as a camera photo.
        photoType = 2;
        String[] permissions = new String[]{
                NPStringFog.decode(""),
                NPStringFog.decode(""),
                NPStringFog.decode(""),
        };
        List<String> mPermissionsList = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected and requested.
            if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                //未授予的权限为true
                mPermissionsList.add(permission);
            }
        }

        // Returns 1 both when the camera opens at once and when permissions are requested; in the
        // second case onRequestPermissionsResult opens the camera later.
        if (mPermissionsList.size() == 0) {
            callCamera();
            return 1;
        } else {
            //找到有没有允许的权限
            String[] authList = mPermissionsList.toArray(new String[mPermissionsList.size()]);
            // The result for 1002 is judged by checkImgPermissions, not by the individual results
            // for these permissions.
            app.requestPermissions(authList, 1002);
            return 1;
        }
    }

    /**
     * True when any acceptable image permission for the running API level is granted. On API 33
     * and above either of two permissions is enough, and on 34 and above a third one is also
     * accepted. Every version finally falls back to the check below.
     */
    public static boolean checkImgPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean flag = app.checkSelfPermission(NPStringFog.decode("")) == PackageManager.PERMISSION_GRANTED
                    || app.checkSelfPermission(NPStringFog.decode("")) == PackageManager.PERMISSION_GRANTED;

            if (flag) {
                return true;
            }
            //API 34+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                flag = app.checkSelfPermission(NPStringFog.decode("")) == PackageManager.PERMISSION_GRANTED;

                if (flag) {
                    return true;
                }
            }
        }
        return app.checkSelfPermission(NPStringFog.decode("")) == PackageManager.PERMISSION_GRANTED;
    }

    public static void goPhotoAlbum() {
        Intent intent = new Intent(NPStringFog.decode(""), null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        app.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    public static int getImgPath() {
        // Set first so the crop result is handled as a gallery image.
        photoType = 1;
        String[] permissions = new String[]{NPStringFog.decode("")};
        // The permission set depends on the API level: three names on API 34 and above, two on API
        // 33, and one otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //API Level 34+  (安卓 14+)
            permissions = new String[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            //API Level 33  (安卓 13)
            permissions = new String[]{NPStringFog.decode(""), NPStringFog.decode(""),};
        }

        //检查权限
        boolean isGet = checkImgPermissions();
        // If any acceptable permission is already granted, the gallery opens at once. Otherwise
        // only the missing permissions are requested under code 1001, and the gallery is opened
        // from onRequestPermissionsResult.
        if (isGet) {
            goPhotoAlbum();
        } else {
            List<String> mPermissionsList = new ArrayList<String>();
            for (String permission : permissions) {
                if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //未授予的权限为true
                    mPermissionsList.add(permission);
                }
            }

            //找到有没有允许的权限
            String[] authList = mPermissionsList.toArray(new String[mPermissionsList.size()]);
            app.requestPermissions(authList, 1001);
        }

        // Always returns 2, whichever path was taken.
        return 2;
    }

    public static String getVersionName() {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = app.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "1.0.0";
    }

    @Override
    public void onNetChange(int nettype) {
        // The JS bridge is called on the GL thread. Exceptions raised while evaluating are
        // discarded.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String trig = "" + nettype + "')";
                    Cocos2dxJavascriptJavaBridge.evalString(trig);
                } catch (Exception e) {

                }
            }
        });
    }

    public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Activity context, SimInfo callback) {
        // Returns true only when access is already available. false means a settings screen or a
        // permission request has been started, and the caller has to check again later.
        this.permissionCallback = callback;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // On API 30 and above only all-files access counts. The user is sent to this package's
        // settings page for it, and no runtime permission is requested.
        if (currentAPIVersion >= Build.VERSION_CODES.R) {  //判断安卓11及以上
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_SHARE);
                return false;
            } else {
                return true;
            }

        } else if (currentAPIVersion >= Build.VERSION_CODES.M) { //如有版本是在23以上再去判断
            String readPermission = NPStringFog.decode("");
            int hasReadPermission = context.checkSelfPermission(readPermission);
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                String[] mPermissionList = new String[]{readPermission};
                context.requestPermissions(mPermissionList, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            } else {
                return true;
            }
        } else {
            // Below API 23 permissions are granted at install time, so this returns true.
            return true;
        }
    }

    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Stays 0 unless the broadcast action matches the decoded action string.
            int status = 0;
            if (NPStringFog.decode("").equals(action)) {

                // Maps battery status to charging 2, discharging 1, not charging 3, full 4, and 0
                // for anything else.
                switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        status = 2;
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        status = 1;
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        status = 3;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        status = 4;
                        break;
                    default:
                        status = 0;
                        break;
                }
            }

            double battery;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Missing extras arrive as -1, and a scale of 0 would divide by zero, so both cases
            // are marked with -1.
            if (level < 0 || scale <= 0) {
                battery = -1.0d;
            } else {
                // For example, level 45 with scale 100 gives 0.45.
                battery = ((double) level) / ((double) scale);
            }

            // Only positive fractions are sent, so a 0 percent level and the -1 marker never reach
            // script.
            if (battery > 0) {
                try {
                    final double _battery = battery;
                    final int _status = status;
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fraction and the status code are joined with an underscore:
                            // level 45/100 while charging gives 0.45_2.
                            String trig = "" + _battery + "_" + _status + "')";
                            Cocos2dxJavascriptJavaBridge.evalString(trig);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called every two seconds by the polling task. The null check means it registers the receiver
     * only on the first call.
     */
    private void monitorBatteryState() {

        if (this.batteryLevelRcvr == null) {

            this.batteryLevelRcvr = new BatteryLevelReceiver();

            this.batteryLevelFilter = new IntentFilter(NPStringFog.decode(""));
            this.registerReceiver(this.batteryLevelRcvr, this.batteryLevelFilter);

        }

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Installs an empty VM policy, replacing the default one. Without the default file-Uri
            // exposure check, the file Uris built for cropping below API 29 can be passed to other
            // apps on API 24 and above.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // A non-root instance skips all setup, so app, the SDK and the polling task stay bound to
        // the root instance. onDestroy mirrors this check.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        // From here on, the static script entry points can use this instance.
        app = this;
        LQAPI.Init(this);

        CrashReport.setServerUrl(getString(com.jallemex.R.string.bugly_server));
        // Starts crash reporting against the server URL read from the string resource set just
        // before.
        CrashReport.initCrashReport(getApplicationContext(), "", false);

        // Each run posts itself again at its end, which keeps it repeating every TIME
        // milliseconds. An exception thrown before postDelayed ends the chain for good.
        runnable = new Runnable() {

            public void run() {

                try {

                    monitorBatteryState();
                    app.onNetChange(NetworkUtil.getNetworkType(AppActivity.this));
                    handler.postDelayed(this, TIME);

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("exception...");
                }

            }

        };

        // The first run happens two seconds after creation.
        handler.postDelayed(runnable, TIME);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();

    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the back press before the default handling finishes the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After forwarding, resetFlag reapplies the window flags that match the new orientation.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

        resetFlag();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The captcha client is destroyed for any instance. The remaining cleanup runs only for
        // the task root, matching onCreate.
        if (client != null)
            client.destroy();

        if (!isTaskRoot()) {
            return;
        }
        // Stops the polling. The receiver is unregistered only if it was ever registered.
        handler.removeCallbacks(runnable);
        if (batteryLevelRcvr != null)
            unregisterReceiver(batteryLevelRcvr);
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper saves its state before the framework does, and restores it in the same order
        // below.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * Portrait shows the status bar as a transparent bar drawn by the app, with content laid out
     * behind it. Landscape adds full-screen mode and hides the status bar as well. In both
     * orientations the navigation bar is hidden.
     */
    public void resetFlag() {

        Window window = getWindow();

        int flags;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // Without SYSTEM_UI_FLAG_FULLSCREEN, so the status bar stays visible. LIGHT_STATUS_BAR
            // asks for dark status-bar icons.
            flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        // setSystemUiVisibility replaces the whole flag set; it does not merge with earlier flags.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    // 转义后再拼入 JS 单引号字符串
    private static String escapeJs(String value) {
        // null passes through unchanged, and String.format then prints it as null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes are not doubled
        // again. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDKWrapper receives every result before the request codes here are checked.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);

        if (resultCode == REQUEST_CODE_SHARE && resultCode == RESULT_OK) {
            // 无需处理
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) { //相机拍摄图片
            // On API 29 and above the camera photo goes to the cropper through mCameraUri. Below
            // that it is decoded from the file, shrunk and sent without cropping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startPhotoZoom(mCameraUri);
            } else {
                // compressImage brings the JPEG to about 50 KB before Base64 encoding.
                String mCameraBase64 = bitmapToBase64(compressImage(BitmapFactory.decodeFile(mCameraImagePath)));
                // Only the path is escaped. Base64 output contains no quote or backslash
                // characters.
                final String retstring = String.format("cc.app.anysdk.Sdk_onPickImageResult('%s','%s');", escapeJs(mCameraImagePath), mCameraBase64);
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(retstring);
                        Log.i("pickImg", NPStringFog.decode("") + retstring);
                    }

                });
                outputX = 200;
                outputY = 200;
                outcrop = true;
            }

        } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) { //相册选取图片
            // A pick that returns no data sends nothing to script.
            if (data == null) return;
            // A requested height of 1350 or more skips cropping. The original file is read through
            // its DATA column path and sent at full size without compressImage.
            if (outputY >= 1350) {
                String path;
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                cursor.close();
                final String str = bitmapToBase64(BitmapFactory.decodeFile(path));
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.app.anysdk.Sdk_onPickImageResult('%s','%s');", escapeJs(path), str));
                        } catch (Exception e) {
                        }
                    }
                });
                return;
            } else {
                // Smaller output sizes send the picked image to the cropper; the result returns
                // under REQUEST_CODE_CROP.
                startPhotoZoom(data.getData());
            }

        } else if (requestCode == 0x400 && requestPermissionsCb != null) { //所有文件访问权限设置页返回
            // Reports whether all-files access is now granted. resultCode is not checked here.
            requestPermissionsCb.onResult(Environment.isExternalStorageManager());

        } else if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {  //截图Intent
            // The cropped image is read from the output Uri chosen in startPhotoZoom, not from
            // data, because return-data is false.
            if (data != null) {
                if (photoType == 1) {
                    String path = null;
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Turns the crop output Uri into a file path, so the image can be
                            // decoded from disk.
                            path = changeUriToPath(uriClipUri);
                        } else {
                            path = getImagePath(uriClipUri, null);
                        }
                    }
                    File file = new File(path);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    String imgStr = bitmapToBase64(bitmap);
                    final String retstring = String.format("cc.app.anysdk.Sdk_onPickImageResult('%s','%s');", escapeJs(path), imgStr);
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(retstring);
                            Log.i("pickImg", NPStringFog.decode("") + retstring);
                        }

                    });
                } else if (photoType == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // For camera photos on API 29 and above, startPhotoZoom set the crop
                        // output to mCameraUri, so the cropped file is read from there.
                        String cameraPath = changeUriToPath(mCameraUri);
                        String mCameraBase64 = bitmapToBase64(BitmapFactory.decodeFile(cameraPath));
                        final String mRettString = String.format("cc.app.anysdk.Sdk_onPickImageResult('%s','%s');", escapeJs(cameraPath), mCameraBase64);
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(mRettString);
                                Log.i("pickImg", NPStringFog.decode("") + mRettString);
                            }

                        });
                    } else {
                        String mCameraBase64 = bitmapToBase64(BitmapFactory.decodeFile(mCameraImagePath));
                        final String mRettString = String.format("cc.app.anysdk.Sdk_onPickImageResult('%s','%s');", escapeJs(mCameraImagePath), mCameraBase64);
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(mRettString);
                                Log.i("pickImg", NPStringFog.decode("") + mRettString);
                            }

                        });
                    }
                }
                // Resets the crop settings after any crop result that carries data.
                outputX = 200;
                outputY = 200;
                outcrop = true;
            }
        }
    }

    /**
     * Resolves a Uri to a file path through the MediaStore DATA column. It returns null below API
     * 19, and for document authorities or schemes it does not recognise.
     */
    private String changeUriToPath(Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果是document类型的uri,则通过document id处理
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if (NPStringFog.decode("").equals(authority)) {
                    // A media document id such as image:42 is split at the colon, and the part
                    // after it (42) is appended to the selection.
                    String selection = "" + docId.split(":")[1];  //解析除数字类型的id
                    path = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if (NPStringFog.decode("").equals(uri.getAuthority())) {
                    // The download document id is parsed as a number and appended to the public
                    // downloads content Uri.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A plain content Uri is queried directly.
                path = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file Uri already carries the path.
                path = uri.getPath();
            }
        }
        return path;
    }

    private String getImagePath(Uri uri, String selsection) {
        String path = null;
        // Queries all columns with the optional selection.
        Cursor cursor = getContentResolver().query(uri, null, selsection, null, null);  //通过查询获取真实路径
        if (cursor != null) {
            // Takes DATA from the first row. The result is null when the query returns no cursor
            // or no rows.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private Bitmap getimage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
    }

    private String handleImageBeforeKitkat(Intent intent) {
        Uri uri = intent.getData();
        String imagePath = getImagePath(uri, null);
        return imagePath;
    }

    private String handleImageOnKitkat(Intent intent) {
        Uri uri = intent.getData();
        String imagePath = changeUriToPath(uri);
        return imagePath;
    }

    /**
     * Re-encodes at quality 100, then 90, 80 and so on until the data is no larger than 50 KB in
     * whole kilobytes, or until quality reaches 0. For example, 120 KB at quality 100 triggers
     * another pass at 90. The decoded result keeps the original dimensions but loses detail.
     */
    private Bitmap compressImage(Bitmap image) {
        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(image);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        softRef.get().compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 质量降到 0 后停止，避免传入负的压缩质量
        while (baos.toByteArray().length / 1024 > 50 && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    private Bitmap compressImage1(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 5000) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 5, baos);
        } else if (baos.toByteArray().length / 1024 > 4000) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        } else if (baos.toByteArray().length / 1024 > 3000) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        } else if (baos.toByteArray().length / 1024 > 2000) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        }

        int options = 50;
        while (baos.toByteArray().length / 1024 > 50) { //循环判断如果压缩后图片是否大于50kb,大于继续压缩

            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 5;//每次都减少5
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Launches the system crop activity on uri. When outcrop is set it asks for a 1:1 crop box
     * scaled to outputX by outputY.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent(NPStringFog.decode(""));
        intent.setDataAndType(uri, "image/*");
        //确定裁剪框可缩放
        if (outcrop) {
            intent.putExtra("crop", outcrop);
            //裁剪框比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //确定图片大小
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, a camera photo is cropped in place: the output Uri is the input Uri.
            // The grant flags also cover Uris in ClipData, which is how the cropper gets write
            // access to the output.
            if (photoType == 2) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
                uriClipUri = uri;
            } else if (photoType == 1) {
                // A gallery image gets a fresh output location: a new MediaStore row on API 29 and
                // above, otherwise a clip.jpg file at the root of external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uriClipUri = createImageUri();
                } else {
                    uriClipUri = Uri.parse(NPStringFog.decode("") + Environment.getExternalStorageDirectory().getPath() + "/" + "clip.jpg");
                }
                Log.i("pickImg", NPStringFog.decode("") + uriClipUri);
            }
        } else {
            // Below API 24 the output is always the clip.jpg file at the root of external storage.
            uriClipUri = Uri.parse(NPStringFog.decode("") + Environment.getExternalStorageDirectory().getPath() + "/" + "clip.jpg");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriClipUri);
        //是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result returns to onActivityResult under REQUEST_CODE_CROP.
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    public void openSystemShareActivty(String bitmapPath, String title) {
        // Passes the image path and the title to SystemShareActivity as extras.
        Intent intent = SystemShareActivity.newIntent(this);
        intent.setType("image/*");
        intent.putExtra("imagePath", bitmapPath);
        intent.putExtra("template", title);
        startActivity(intent);
    }

    public static void showToast(final String str) {
        // Posting to the decor view runs the toast on the UI thread, so script can call this from
        // the GL thread.
        app.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showVerifyView(String resourcePath, String apiServerList, String staticServerList) {
        // Both lists are split on semicolons, so a;b becomes two entries.
        final String[] apiServers = apiServerList.split(";");
        final String[] staticServers = staticServerList.split(";");
        Log.i("showVerifyView resourcePath", resourcePath);
        Log.i("showVerifyView apiServers", apiServerList);
        Log.i("showVerifyView staticServers", staticServerList);
        // The captcha client is built on the UI thread. It is stored in app.client so showVerify
        // can reuse it and onDestroy can release it.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("useLocalOffline", true);
                BOCaptchaConfig.Builder builder = new BOCaptchaConfig.Builder()
                        .setDebug(false)
                        .setLanguage("")
                        .setParams(params)
                        .setTimeOut(10000)
                        .setCanceledOnTouchOutside(true)
                        .setResourcePath(resourcePath);

                String language = "";
                builder.setApiServers(apiServers);
                builder.setStaticServers(staticServers);
                app.client = BOCaptchaClient
                        .getClient(app)
                        .init(language, builder.build())
                        .addOnSuccessListener((verify, code) -> {
                            // Only a successful verification reaches script; its code is escaped
                            // and evaluated on the GL thread. Failures are only logged.
                            if (verify) {
                                Log.i("verifyWithCaptcha", code);
                                String trig = String.format("cc.app.anysdk.onVerifySuccess('%s')", escapeJs(code));
                                Log.i("onVerifySuccess", trig);
                                Cocos2dxHelper.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(trig);
                                    }
                                });
                            }
                        })
                        .addOnFailureListener((result) -> {
                            Log.i("addOnFailureListener", result);
                        })
                        .addOnWebViewShowListener(() -> {

                        })
                        .verifyWithCaptcha();
            }
        });
    }

    /**
     * Re-runs verification with the existing client. showVerifyView must have run first, or client
     * is null.
     */
    public void showVerify() {
        this.client.verifyWithCaptcha();
    }

    private SimInfo permissionCallback;

    /**
     * On API 30 and above only all-files access is checked. If it is missing, the settings screen
     * opens under 0x400 and onActivityResult answers the callback; if it is present, the answer is
     * true without checking permissions. On API 23 to 29 only CheckPermission is tested, but the
     * whole array is requested, and onRequestPermissionsResult answers.
     */
    public void onRequestPermissions(String[] permissions, String CheckPermission, SimInfo callback) {
        requestPermissionsCb = callback;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.R) {  //判断安卓11及以上
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(NPStringFog.decode(""));
                Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                intent.setData(uri);

                // The callback is held in a static field, so a second call before the answer
                // replaces it and the first callback is never answered.
                requestPermissionsCb = callback;
                startActivityForResult(intent, 0x400);
                return;
            }
        } else if (currentAPIVersion >= Build.VERSION_CODES.M) { //如有版本是在23以上再去判断
            int checkPermission = getApplicationContext().checkSelfPermission(CheckPermission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {

                requestPermissionsCb = callback;
                app.requestPermissions(permissions, 0x400);

                return;
            }
        }

        callback.onResult(true);
    }

    /**
     * Shared by both result paths and never cleared, so each later 0x400 result calls it again.
     */
    private static SimInfo requestPermissionsCb;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        Log.d("Permissions", "requestCode: " + requestCode);
        // Image requests are rechecked with checkImgPermissions rather than read from results.
        // Code 1002 reopens the camera and 1001 opens the gallery.
        if (requestCode == 1001 || requestCode == 1002) {
            if (checkImgPermissions()) {
                if (requestCode == 1002) callCamera(); else goPhotoAlbum();
            } else {
                // With no acceptable permission, a settings intent carrying this package's Uri is
                // started so the user can grant it there.
                Intent intent = new Intent(NPStringFog.decode(""));
                Uri uri = Uri.fromParts("package", this.getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        } else if (requestCode == 0x400) {
            boolean granted = true;
            // A denial whose rationale is no longer shown sends the user to this package's
            // settings page and returns without answering the callback. Other denials make the
            // answer false.
            for (int i = 0; i < results.length; i++) {
                if (results[i] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        Intent intent = new Intent(NPStringFog.decode(""));
                        Uri uri = Uri.fromParts("package", this.getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        return;
                    }
                    granted = false;
                }
            }

            // An empty results array leaves granted true.
            if (requestPermissionsCb != null) {
                requestPermissionsCb.onResult(granted);
            }
        }
    }


}
