/*
 * Bridges a Cocos2d-x JavaScript game to Android services through static methods: device and
 * location data, clipboard, image picking and saving, sharing, app launching, the customer-chat
 * screens and Kiwi lookups. Init must run first, because it stores the Activity in instance and
 * creates the handler and clipboard manager that the other methods read. Results reach the game in
 * one of two ways: as direct return values, or later, by evaluating a cc.app script on the GL
 * thread. Operations that need permissions go through AppActivity.onRequestPermissions and act
 * only inside its SimInfo callback.
 */
package com.jallemex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kiwi.sdk.Kiwi;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import kefu.KeFuHelper;

import location.LocationClient;
import location.LocationClientOption;
import location.LocationInfo;
import location.LocationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import obfuse.NPStringFog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LQAPI {

	/**
	 * Stays null until Init runs, and nearly every method here dereferences it, so those methods
	 * need Init to have been called first.
	 */
	public static Activity instance = null;

	public static View floatBtnView, floatMaskView;

	static int left, top, right, bottom, moveX, moveY, startX, startY, startXX, startYY;
	static boolean isclick = false;
	static long moveStartTime, startTime, endTime;
	static String tempStr;
	/**
	 * Init sets isInit, GetLocation sets isLocation, and Share and the ShareIMG methods write
	 * isShareTimeline; Share also clears isLogin.
	 */
	public static boolean isShareTimeline = false, isLocation = false, isInit = false, isLogin = false;
	public static String roomid = "";

	private static LocationClient mLocationClient;

	private static String[] permissions = { NPStringFog.decode("")};
	private static String[] permissionsThumb = { NPStringFog.decode(""),NPStringFog.decode("") };
	private static String[] permissionsManage = { NPStringFog.decode("")};
	private static String return_url = "";
	private static Map<String, String> paramsPay;

	public static double pi = 3.141592653589793;
	/**
	 * Equals pi * 3000 / 180: 3.141592653589793 * 3000 / 180 = 52.35987755982988, the factor
	 * bd09_To_Gcj02 uses inside its sin and cos terms.
	 */
	public static double x_pi = 52.35987755982988;
	public static double a = 6378245.0;
	public static double ee = 0.006693421622965943;

	/**
	 * Filled only by GetDeviceId's callback after the permission is granted, and it keeps its
	 * earlier value if the permission is refused.
	 */
	private static String deviceId = "";
	/**
	 * The value is only cached in deviceId; nothing is sent back to JavaScript here.
	 */
	public static void GetDeviceId(){
		final TelephonyManager telephonyManager =(TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
		final AppActivity activity = (AppActivity) instance;
		activity.
				onRequestPermissions(permissions, NPStringFog.decode(""), new SimInfo() {
					@Override
					public void onResult(boolean status) {
						if (status) {
							// An empty or null telephony id becomes null here, so the ANDROID_ID
							// fallback on the next line takes over.
							deviceId =telephonyManager.getDeviceId()!=null&&!telephonyManager.getDeviceId().equals("")? telephonyManager.getDeviceId():null;
							if(deviceId==null) deviceId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						} else {
							Toast.makeText(instance, NPStringFog.decode(""), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Each call builds a new client with a scan span of 0, and the listener stops it after the
	 * first non-null fix, so one call yields one report through
	 * cc.app.locationMgr.onGetLocationResp.
	 */
	public static void GetLocation() {
		isLocation = true;
		mLocationClient = new LocationClient(instance);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setScanSpan(0);
		option.setNeedAddress(true);
		option.setIgnoreCacheException(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setOpenAutoNotifyMode(3000, 1, 1);
		mLocationClient.setLocationOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
		mLocationClient.registerLocationListener(new LocationListener() {
			@Override
			public void onLocationMessage(String s, int i) {

			}
			@Override
			public void onReceiveLocation(LocationInfo location) {
				if (location != null) {
					double longitude = location.getLongitude(); // 获取经度
					double latitude = location.getLatitude(); // 获取纬度
					location.getAccuracy(); // 获取精度信息
					String address = location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet(); // 地址
					// 转义地址，以免破坏 JS 字符串
					final String locations = longitude + "_" + latitude + "_" + address.replace("\\", "\\\\").replace("'", "\\'");
					final String script = "cc.app.locationMgr.onGetLocationResp('" + locations + "')";
					// The JavaScript engine runs on the GL thread, while this callback arrives
					// from the location client, so the script is posted there instead of being
					// evaluated directly.
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString(script);
						}
					});
					// The isStarted check keeps stop from being called on a client that has
					// already stopped.
					if (mLocationClient.isStarted())
						mLocationClient.stop(); // 停止定位
				}
			}
		});
	}

	/**
	 * The Handler superclass's no-argument constructor binds sHandler to the looper of the thread
	 * that calls Init, and sHandler is created only once, with the application context rather than
	 * the Activity.
	 */
	public static void Init(Activity activity) {
		instance = activity;
		isInit = true;
		instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (sHandler == null) {
			sHandler = new MessageHandler(instance.getApplicationContext());
		}
		clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
		Kiwi.Init("");
		Log.d("kiwidemo", "Kiwi.Init return " + String.valueOf(""));
		initMeiqiaSDK();
	}
	public static String showRecharge(){
		return "1";
	}

	public static String getAndroidId2(){
		return ((AppActivity)instance).getAndroidId();
	}

	/**
	 * Reorders the JavaScript arguments into openChat's order: wechat, qq and idd, a blank, the
	 * app version, phone, name and def, two blanks, and then the Activity.
	 */
	public static void openNewKeFu(String name,String phone,String wechat,String qq,String idd,String  def){
		KeFuHelper.openChat(wechat,qq,idd,"",AppActivity.getVersionName(),phone,name,def,"","",instance);
	}

	/**
	 * Both callbacks only show a toast; openKeFu and openDaiChongZhi open the chat screen this
	 * initialisation prepares.
	 */
	private static void initMeiqiaSDK(){
		final Activity activity = instance;
		/**
		 * 集成美洽sdk时，先初始化sdk
		 */
		MQConfig.init(activity, "", new OnInitCallback() {
			@Override
			public void onSuccess(String clientId) {
				Toast.makeText(activity, "init success", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int code, String message) {
				Toast.makeText(activity, "int failure message = " + message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void openKeFu(){
		instance.startActivity(new MQIntentBuilder(instance).build());
	}
	public static void openDaiChongZhi(){
		instance.startActivity(new MQIntentBuilder(instance).build());
	}

	/**
	 * The package argument is parsed as the intent's data URI, and the method returns false only
	 * when no activity can handle it; any other exception reaches the caller.
	 */
	public static boolean openApp(final String pkgname) {
		try {
			Intent it = new Intent(NPStringFog.decode(""));
			it.setData(Uri.parse(pkgname));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			instance.startActivity(it);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	public static void shareXl(final String url, final String title, final String des) {

	}
	public static void shareIMGToWX(final String url, final int ww, final int hh) {

	}
	public static void shareIMGToWX2(final String url, final int ww, final int hh) {


	}

	
	public static void shareToWX(final String url, final String title, final String des, final String imageurl) {

	}
	public static void Share(final String type, final String title, final String Topath, final String path, final String desc) {
		// Cleared on every call, before the type is looked at.
		isLogin = false;
		if (!type.equals("") && !type.equals("")) {
			type.equals("");
			return;
		}
		if (type.equals("")) {
			isShareTimeline = true;
		} else {
			isShareTimeline = false;
		}
	}
	/**
	 * Asks for the two permissions in permissionsThumb, then hands the path to the system share
	 * sheet; a refusal only shows a toast.
	 */
	public static void shareImage(final String path) {
		final AppActivity activity = ((AppActivity) instance);

		activity.
				onRequestPermissions(permissionsThumb, NPStringFog.decode(""), new SimInfo() {
					@Override
					public void onResult(boolean status) {
						if (status) {
							activity.openSystemShareActivty(path, "");
						} else {
							AppActivity.showToast(NPStringFog.decode(""));
						}
					}
				});
	}



	/**
	 * Returns the versionCode as text, or "0" when the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getPackageCode() {
		PackageManager manager = instance.getPackageManager();
		int code = 0;
		try {
			code = manager.getPackageInfo(instance.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code+"";
	}
	public static String getCurBanBen() {
		return "1";
	}



	public static int changgedemo(int x) {
		return  AppActivity.changgedemo(x);
	}

	/**
	 * The output size is stored on AppActivity before the picker opens, and a height of 1200 or
	 * more turns outcrop off, so getImgPath2(800, 1200) disables it; smaller heights leave outcrop
	 * as it was rather than setting it back to true.
	 */
	public static int getImgPath2(int x,int y) {
		AppActivity.outputX = x;
		AppActivity.outputY = y;
		if(y>=1200){
			AppActivity.outcrop = false;
		}
		return  AppActivity.getImgPath();
	}

	public static int getImgPath(int x) {
		return  AppActivity.getImgPath();
	}

	public static int getCamPhoto(int x) {
		return  AppActivity.getCamPhoto();
	}

	/**
	 * ServerToLocal fills the key and value buffers and the result comes back as "key:value"; a
	 * negative return yields the string "null" rather than a Java null, so JavaScript always gets
	 * a string. The getKiwi methods below follow the same pattern with a fixed name.
	 */
	public static String getKiwi(String x) {
		StringBuffer keyBuf = new StringBuffer();
		StringBuffer valBuf = new StringBuffer();
		int ret = Kiwi.ServerToLocal(x, keyBuf, valBuf);
		if (ret < 0) {
			Log.d("kiwidemo", "call ServerToLocal failed " + String.valueOf(ret));
			return "null";
		}
		return  keyBuf.toString()+":"+valBuf.toString();
	}

	public static String getKiwiGame() {
		StringBuffer keyBuf = new StringBuffer();
		StringBuffer valBuf = new StringBuffer();
		int ret = Kiwi.ServerToLocal("", keyBuf, valBuf);
		if (ret < 0) {
			Log.d("kiwidemo", "call ServerToLocal failed " + String.valueOf(ret));
			return "null";
		}
		return  keyBuf.toString()+":"+valBuf.toString();
	}
	public static String getKiwiPay() {
		StringBuffer keyBuf = new StringBuffer();
		StringBuffer valBuf = new StringBuffer();
		int ret = Kiwi.ServerToLocal("", keyBuf, valBuf);
		if (ret < 0) {
			Log.d("kiwidemo", "call ServerToLocal failed " + String.valueOf(ret));
			return "null";
		}
		return  keyBuf.toString()+":"+valBuf.toString();
	}
	public static String getKiwiUnion() {
		StringBuffer keyBuf = new StringBuffer();
		StringBuffer valBuf = new StringBuffer();
		int ret = Kiwi.ServerToLocal("qps-union", keyBuf, valBuf);
		if (ret < 0) {
			Log.d("kiwidemo", "call ServerToLocal failed " + String.valueOf(ret));
			return "null";
		}
		return  keyBuf.toString()+":"+valBuf.toString();
	}
	public static String getKiwiHot() {
		StringBuffer keyBuf = new StringBuffer();
		StringBuffer valBuf = new StringBuffer();
		int ret = Kiwi.ServerToLocal("", keyBuf, valBuf);
		if (ret < 0) {
			Log.d("kiwidemo", "call ServerToLocal failed " + String.valueOf(ret));
			return "null";
		}
		return  keyBuf.toString()+":"+valBuf.toString();
	}
	public static String getKiwiLogin() {
		StringBuffer keyBuf = new StringBuffer();
		StringBuffer valBuf = new StringBuffer();
		int ret = Kiwi.ServerToLocal("qps-login", keyBuf, valBuf);
		if (ret < 0) {
			Log.d("kiwidemo", "call ServerToLocal failed " + String.valueOf(ret));
			return "null";
		}
		return  keyBuf.toString()+":"+valBuf.toString();
	}


	public static String getProuctId(){
		return "1";
	}



	/**
	 * The id is computed on the calling thread and delivered later to
	 * cc.app.anysdk.onGetUniquePsuedoID on the GL thread.
	 */
	public static void getUniquePsuedoID() {
        final String uniqueId = DeviceIdUtil.getUniqueId(instance);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.app.anysdk.onGetUniquePsuedoID('" + uniqueId + "')");
            }
        });
	}

	/**
	 * Writes the image as a JPEG at quality 60 under DCIM/Camera, named with the current
	 * millisecond time. mkdir creates only the last directory level. If the path cannot be
	 * decoded, an empty file is still created and broadcast, and isOk is false. An IOException is
	 * only printed, so JavaScript then receives no callback.
	 */
	public static void SavePicture(String path) {
		Bitmap mBitmap = BitmapFactory.decodeFile(path);
		String dirname = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
		File appDir = new File(dirname);
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			boolean isOk = mBitmap != null && mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			fos.flush();

			Uri uri = Uri.fromFile(file);
			instance.sendBroadcast(new Intent(NPStringFog.decode(""), uri));

			if (isOk) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.app.anysdk.saveSuccess('0')");
					}
				});
			} else {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("");
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves only after the permissions in permissionsThumb are granted.
	 */
	public static void saveImageToGallery(final String path,final int w,final int h) {
		final AppActivity activity = (AppActivity) instance;
		activity.
				onRequestPermissions(permissionsThumb, NPStringFog.decode(""), new SimInfo() {
					@Override
					public void onResult(boolean status) {
						if (status) {
							SavePicture(path);
						} else {
							Toast.makeText(activity, NPStringFog.decode(""), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}




	/**
	 * getHandler returns null until Init has run.
	 */
	private static MessageHandler sHandler;
	private static ClipboardManager clipboard;

	public static MessageHandler getHandler() {
		return sHandler;
	}


	/**
	 * Shows msg.obj as a long toast and ignores null or empty text; obj must be a String or null,
	 * because anything else fails the cast.
	 */
	public static class MessageHandler extends Handler {



		private Context context;



		public MessageHandler(Context context) {
			this.context = context;

		}


		@Override
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;

			if (!TextUtils.isEmpty(result)) {
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
			}


		}


	}

	/**
	 * Reads the platform's status_bar_height dimension, and getIdentifier returns 0 when the
	 * resource is missing, which falls through to 80 pixels.
	 */
	public static int getStatusBarHeight(Context context) {

		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {

			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 80;

	}

	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	public static String getSystemModel() {
		return android.os.Build.MODEL;
	}

	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static boolean isHaveXl() {
		return true;
	}

	/**
	 * On API 28 and above the display cutout's top inset is used. Null insets, which occur before
	 * the view is attached, or a missing cutout fall back to the status bar height.
	 */
	public static int getTopSafeAreaHeight() {
		Activity activity = instance;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
			if(windowInsets != null) {
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if(displayCutout != null)
					return displayCutout.getSafeInsetTop();
			}
		}

		return getStatusBarHeight(activity);
	}

	public static void ShareIMG(final String type, final String title, final String content, final int w, final int h){
		if (!type.equals("") && !type.equals("")) {
			type.equals("");
			return;
		}
		isShareTimeline = type.equals("");
	}

	public static void ShareIMG2(final String type, final String title, final String content, final int w, final int h){
		if (!type.equals("") && !type.equals("")) {
			type.equals("");
			return;
		}
		isShareTimeline = type.equals("");
	}
	
	/**
	 * Only the first clip item is read, and an item without text returns "" just as an empty
	 * clipboard does.
	 */
	public static String getCopyText(){
		
		
		if (!clipboard.hasPrimaryClip()) {
			return "";
		}
		ClipData clipData = clipboard.getPrimaryClip();
		ClipData.Item item = clipData.getItemAt(0);
		return item.getText() == null ? "" : item.getText().toString();
	}

	/**
	 * The clip is labelled "text"; any exception is printed and the clipboard is left unchanged.
	 */
	public static void copyText(String str){
		try {
			ClipData clipData = ClipData.newPlainText("text", str);
			// 把数据集设置（复制）到剪贴板
			clipboard.setPrimaryClip(clipData);
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("CopyText:" + e.toString());
		}
	}
	public static void showFloatBtn() {
		final Activity activity = instance;
		activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Views may only be changed on the UI thread, hence runOnUiThread. floatBtnView is set to null
	 * after removal, so a repeated call does nothing.
	 */
	public static void clearFloatBtn() {
		final Activity activity = instance;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup decorView = (FrameLayout) activity.getWindow().getDecorView();
				if(floatBtnView != null) {
					floatBtnView.setVisibility(View.GONE);
					decorView.removeView(floatBtnView);
					floatBtnView = null;
				}
			}
		});
	}

	private static void res(){

	}


	/**
	 * Appends the current millisecond time to type, so "img" at time 1234 gives "img1234", and a
	 * null type gives "1234".
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Takes latitude first and returns latitude first. The fixed offsets are removed and then the
	 * radius and angle are corrected, so the input (0.006, 0.0065) becomes x = y = 0, z = 0, and
	 * returns (0, 0).
	 */
	public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065;
		double y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		return new double[]{ z * Math.sin(theta), gg_lon };
	}

	public static void Login() {

	}

	public static void LoginSuccess() {

	}

	public static void LoginTwo(String s) {

	}

	public static void shareXLImg(final String url, final int ww, final int hh) {

	}

}
