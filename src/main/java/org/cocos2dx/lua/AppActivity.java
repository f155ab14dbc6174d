/*
 * Hosts the game's main activity and a set of mostly static entry points for platform features:
 * SDK login and payment, dialogs and toasts, an in-app web page, image picking and cropping, QR
 * scanning, region choice, APK download and install, device identifiers, vibration, and battery
 * and Wi-Fi polling. Many entry points only put a code and arguments into a Message for the static
 * handler, and its handleMessage then does the work on the handler's own thread. Others call
 * straight through the instance held in nAppActivity, set by the constructor, or in s_instance,
 * set during onCreate. Results of launched activities return through onActivityResult, which
 * routes them by request code and reports to native code through the declared native methods.
 * Lifecycle callbacks are forwarded to CSDKManager and GameSDK, some also to umengEX. onCreate
 * must run before most calls, because it creates the web overlay, the preferences, the photo temp
 * file and the SDK state they use.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvanix.sdk.GameSDK;
import com.mrwujay.cascade.activity.RegionActivity;
import com.sdk.sdkmanager.ApplicationEx;
import com.sdk.sdkmanager.CPayData;
import com.sdk.sdkmanager.CSDKManager;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.testin.agent.TestinAgentConfig;
import com.testin.agent.a.AgentApplication;
import com.testin.agent.a.CrashHandler;
import com.vivo.sdkplugin.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.cpp.ApkUpdate;
import org.cocos2dx.cpp.Installation;
import org.cocos2dx.cpp.MyUtil;
import org.cocos2dx.extension.ShareUtilExtension;
import org.cocos2dx.extension.WeChatExtension;
import org.cocos2dx.extension.cropImage.CropImage;
import org.cocos2dx.extension.deviceEX;
import org.cocos2dx.extension.umengEX;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

import zxing.android.scanner.CaptureActivity;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    static {
        // Runs when the class is first initialised, so the voice library is loaded before onCreate
        // passes the context to GCloudVoiceEngine.
        System.loadLibrary("GCloudVoice");
    }

    /**
     * Permission request code matched in onRequestPermissionsResult; it shares the value 1 with
     * REQUEST_CODE_GETIMAGE_BYCAMERA, but the two arrive through different callbacks, so they do
     * not clash.
     */
    public static final int	REQUEST_READ_PHONE_STATE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;
    /**
     * Message codes for the static handler, which switches on msg.what, so each code must be
     * unique; SDKLOGIN to JIONQQGRUOP further down continue the numbering at 14.
     */
    private static final int	HANDLER_HINT_MSG = 1;
	private static final int    HANDLER_IMAGE_CHOOSE = 2;
    private static final int    HANDLER_DOWNLOAD_APK = 3;
    private static final int    HANDLER_SHOWVERSION = 4;
	public static final int 	HANDLER_DOWNLOAD_APK_WITH_NAME = 10;
	public static final int 	HANDLER_INSTALL_APK = 11;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the download keys
	 * handed out by nextApkKey start at 100, which keeps them clear of these.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;// 相机获取照片
	private static final int REQUEST_CODE_CLIPIMAGE_BYSDCARD = 4;// 返回裁切后的图片
	private static final int REQUEST_CODE_CLIPIMAGE_BYCAMERA = 5;// 返回裁切后的图片
    private static final int REQUEST_CODE_RIGIONALISM = 8;// 选择地区后返回
    private static final int REQUEST_CODE_DOWNLOAD_APK_INDEX_Key = 10;
    private static final int REQUEST_CODE_NEW_GETIMAGE_BYSDCARD = 11;
    private static final int REQUEST_CODE_NEW_GETIMAGE_BYCAMERA = 12;
    private static final int REQUEST_CODE_CROP_IMAGE = 13;

    /**
     * Set only inside onCreate, while nAppActivity is already set by the constructor;
     * showAlertDialog, openSystemSettings and the WeChatExtension setup go through this field, so
     * they need onCreate to have reached that assignment.
     */
    private static AppActivity s_instance = null;
	public static AppActivity nAppActivity = null;

	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;//使用SD卡中的图片

    public static final int HANDLER_OPENWEBVIEW = 8;
	/**
	 * Width and height in pixels asked of the system crop activity on the legacy paths, together
	 * with a 1:1 aspect and an inline bitmap result.
	 */
	private static final int CLIP_ASPECT_X = 240;// 图片裁切的像素大小
	private static final int CLIP_ASPECT_Y = 240;

	private static final int REQUEST_CODE_SCANNIN_GREQUEST = 6;// 使用相机扫描二维码后返回

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final String TEMP_PHOTO_FILE_NAME = "temp.jpg";// 温拍照后的图片名

	/**
	 * Picked in onCreate, on the external storage root when it is mounted and in the app's files
	 * directory otherwise; the gallery copy, the camera capture and CropImage all read or write
	 * this one file.
	 */
	private static File mFileTemp;// 拍照后的图片临时存放地
    
    
    public final static int HANDLER_ZHIYIFU = 9;
    public final static int HANDLER_WECHATPAY = 7;
    
    public final static int HANDLER_YINLIAN = 12;
    
    /**
     * Preferences file named "path", opened in onCreate; savepath writes through it, so it stays
     * null until onCreate has run.
     */
    static SharedPreferences sharedPreferences;
    
    private static final int SYSSTATE_MACADDRESS = 0;
    private static final int SYSSTATE_BIOSID = 1;
    private static final int SYSSTATE_CUPID = 2;
    private static final int SYSSTATE_HDID = 3;
    private static final int SYSSTATE_VERSION = 4;
    private static final int SYSSTATE_MODEL = 5;
    private static final int SYSSTATE_UUID = 6;
    
    public static final int  HANDLER_SHARE = 13;
    

    public static final int HANDLER_CANCELDIALOG = 6;
    public static  String    ServerUrl;
    /**
     * Cache filled by getChannel from the APK's entry names; once it is non-empty, later calls
     * return it without opening the APK again.
     */
    public static  String    _channel;
    public static final int HANDLER_SHOWDIALOG = 5;
    
    private static final int pushEventID = -10000;
    

    /**
     * Read from the OPERATORSID meta-data in onCreate (0 when absent), pushed to native setSDKType
     * and returned by getSDKType.
     */
    private static int sdkType = 0;
    /**
     * Maps each pending download's request key to its package name; DownLoadApkHint1 adds an
     * entry, and onActivityResult removes it when a result with that key arrives.
     */
    private static HashMap<Integer, String> apkMap_Info = new HashMap<Integer,String>();
    /**
     * Set by onActivityResult when a download result arrives, so that the onResume which follows
     * skips gameComesToForeground once and then clears the flag.
     */
    private static boolean isDownloadApkEnd = false;
    /**
     * Grows by one for each download, so keys are not reused while the process lives; the first
     * three downloads get 100, 101 and 102.
     */
    private static int nextApkKey = 100;
    /**
     * Progress dialog shown on HANDLER_SHOWDIALOG and dismissed and cleared on
     * HANDLER_CANCELDIALOG; the field holds only the most recently shown one.
     */
    public static ProgressDialog dialogTips = null;
    
    /**
     * The framework builds the activity before onCreate, so static calls that use nAppActivity can
     * reach this instance from construction on.
     */
    public AppActivity(){
        nAppActivity = this;
    }

	public static AppActivity getInstance() {
		return nAppActivity;
	}
	public static void saveLog(String str){
        Log.d("saveLog",str);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), AppActivity.this);
        saveLog("==========================GameSDK=======================");
		
        saveLog("==========================FrameLayout=======================");
        //new FrameLayout
        m_webLayout = new FrameLayout(this);
        // A full-screen FrameLayout is added on top of the content the superclass set up;
        // openAndroidView later puts its WebView into this layout, so it must exist before any web
        // page opens.
        addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	
        // The query of a launching URI becomes a JSON object string in uriData for getUriData;
        // without a URI, uriData keeps its empty default.
        Intent intent = getIntent();
    	
		Uri uri = intent.getData();
		  
        if (uri != null) {

            String querString = uri.getQuery();

            uriData = urlTojson(querString);
            
            Log.i("SDK", "uriData==:" + uriData);

        }
        
        GameSDK.init(this);
        Log.d("GameSDK","TestinAgent.init");
        // The crash agent takes its server from the TESTIN_SERVER meta-data (empty by default),
        // and its CrashHandler then becomes the default uncaught-exception handler for every
        // thread of the process.
        AgentApplication.context = getApplicationContext();
        AgentApplication.config = new TestinAgentConfig(ApplicationEx.getMetaDataStringApplication("TESTIN_SERVER", ""), false);
        AgentApplication.getInstance().init();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
        saveLog("==========================PushAgent=======================");
        umengEX.init(this);
        saveLog("==========================onCreate end=======================");
        GameSDK.SDKInit();

        s_instance = this;

        // 用于保存path到app data里
        sharedPreferences = getSharedPreferences("path",
                Context.MODE_PRIVATE);

		PSNative.init(this);

		PSNetwork.init(this);

		Luajavabridge.init(this);
		
    	// Uses s_instance, which is assigned a few lines above, so this call must stay after that
    	// assignment.
    	WeChatExtension.initAndSetShareID(s_instance, R.drawable.vivo_common_dlg_neutral_btn_selector);
        
    	deviceEX.init(this);
        
    	ShareUtilExtension.init(this, R.drawable.vivo_common_dlg_neutral_btn_selector);
        
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕设置为强制屏幕常亮

    	hostIPAdress = getHostIpAddress();

    	sdkType = ApplicationEx.getMetaDataIntApplication("OPERATORSID", 0);
        setSDKType(sdkType);

        // Decides once where the photo temp file lives; later picks and crops do not check storage
        // state again.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {// 如果有SDcard
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }
        else
        {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // CSDKManager gets onCreate last, after the temp file and all helpers exist.
        CSDKManager.GetInstance().AppActivityOnCreate(this);
    }
    /**
     * True only when there is an active network and its type is Wi-Fi or, where
     * ConnectivityManager declares TYPE_ETHERNET, Ethernet; mobile data or no active network gives
     * false. The Ethernet constant is read by reflection: a missing field just leaves Wi-Fi alone
     * in the list, while an access error is rethrown unchecked.
     */
    private boolean isNetworkConnected() {

		boolean bWifiConnected = true;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

		final List<Integer> networkTypes = new ArrayList<Integer>();

        networkTypes.add(ConnectivityManager.TYPE_WIFI);

        try
        {
            final Field f = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
            if (f != null)
            {
                networkTypes.add((Integer) f.get(null));
            }
        }
        catch (NoSuchFieldException nsfe)
        {
        }
        catch (IllegalAccessException iae)
        {
            throw new RuntimeException(iae);
        }

		bWifiConnected = netInfo != null && networkTypes.contains(netInfo.getType());

        return bWifiConnected;
    }

	//
	// 直接获取WIFI地址可以获得(WIFIOPEN 0.0.0.*),WIFI地址获取方式测试
	//
    public String  getHostIpAddress() {
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        int p1  =(ip & 0xff);
        ip = ip>>>8;
        int p2 = (ip & 0xff);
        ip = ip>>>8;
        int p3 = (ip & 0xff);
        ip = ip>>>8;
        int p4 = (ip & 0xff);
        return p1+"."+p2+"."+p3+"."+p4;
    }
    
    /**
     * Dialog creation is posted to the UI thread, so callers on other threads can use it; it goes
     * through s_instance and needs onCreate to have run. The Lua handle is released on the OK path
     * and on the cancel path, so it serves at most one callback.
     */
    public static void showAlertDialog( final String title,final String message,final int luaCallbackFunction) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
            public void run() {
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(s_instance).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton("OK",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						// The Lua callback runs on the GL thread and is released right after. A
						// dialog cancelled with back or outside releases it without a call.
						s_instance.runOnGLThread(new Runnable() {
							@Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,"CLICKED");                        //lua函数
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction); // release lua function
							}
						});
					}
				});
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						s_instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
							}
						});
					}
				});
                alertDialog.setIcon(R.drawable.vivo_common_dlg_neutral_btn_selector);
				alertDialog.show();
			}
        });
    }

	/**
	 * Duration is in milliseconds; this is a single pulse, which cancelVibrate can cut short.
	 */
	public static void  vibrate(int time) {
        Vibrator v = (Vibrator) s_instance.getSystemService(Service.VIBRATOR_SERVICE);
        v.vibrate(time);
    }
    public static void  cancelVibrate() {
        Vibrator v = (Vibrator) s_instance.getSystemService(Service.VIBRATOR_SERVICE);
        v.cancel();
    }

	// 用于保存path到app data里
	public static void savepath(String path) {
        // commit writes synchronously and blocks until the value is stored under the key "path";
        // sharedPreferences must already be set by onCreate.
        SharedPreferences.Editor sharedata = sharedPreferences.edit();
        sharedata.putString("path", path);
        sharedata.commit();
        Log.i("path.....................ccccc......lua传的path", path);
    }
	// 调试用输出
	public static void luaprint(String log) {
        Log.i("luaprint..........", log);
    }

    public void onInitResult(int status) {

    }

    @Override    
    protected void onResume() {  
        // Android delivers onActivityResult before onResume when the activity comes back from a
        // launched one, which is how the download flag set there is seen below.
        super.onResume();
        CSDKManager.GetInstance().AppActivityOnResume();
        umengEX.onResume();

        // A resume caused by a finished download returns to the game without the foreground
        // notification; clearing the flag makes the next resume notify again.
        if(!isDownloadApkEnd)
        {        //游戏从后台到前台
            gameComesToForeground();
        }else
        {
            isDownloadApkEnd = false;
        }
        GameSDK.SDKOnResume();
    }  
      
    @Override    
    protected void onPause() {
        super.onPause();
        CSDKManager.GetInstance().AppActivityOnPause();
        umengEX.onPause();
        GameSDK.SDKOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CSDKManager.GetInstance().AppActivityOnStop();
        GameSDK.SDKOnStop();
    }
      
    @Override
    protected void onRestart() {
        super.onRestart();
        CSDKManager.GetInstance().AppActivityOnRestart();
        GameSDK.SDKOnRestart();
    }
    @Override    
    protected void onNewIntent(Intent intent) {
        // uriData is replaced only when the new intent carries a URI; otherwise the value from the
        // earlier launch stays.
        super.onNewIntent(intent);
        CSDKManager.GetInstance().AppActivityOnNewIntent(intent);
        Uri uri = intent.getData();  

        if (uri != null) {

            String querString = uri.getQuery();
            
            uriData = urlTojson(querString);
            
            Log.i("SDK", "uriData==:" + uriData);
        }
        GameSDK.SDKOnNewIntent(intent);
    }  
    
    protected String getParams(String data) {        
          
        return "-1";
    }
    
    /**
     * Implemented in a native library; each call throws UnsatisfiedLinkError unless a loaded
     * library provides the method.
     */
    public static native void  IconSelectReturn(String iconName);
    public static native void  ReegionalismReturn(String zipCode,String provinceName,String cityName,String districtName);
    protected static native void  changeDownloadState(String packageName);
    public static native void  setSDKType(int type);
    public static native void  closeLoadLayer();
    public static native void  gameComesToForeground();
    public static native void  javaToEvent(int eventId,String eventData);
    public static native void  share2weixinBack(int result);
    private static native boolean nativeIsLandScape();
    private static native boolean nativeIsDebug();
    
    private void HintMsg(final String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
    public enum PayResult {  
        success,fail,cancle,error  
    }  
    
    /**
     * A null or empty login type becomes "1"; the login itself runs later, when the handler passes
     * the string to GameSDK.SDKLogin, so this method returns before it starts.
     */
    public static void SDKLogin(String typeStr)
    {
        Message msg = new Message();
        msg.what = SDKLOGIN;
        if(typeStr==null)
            typeStr = "1";
        else if(typeStr.equals(""))
            typeStr = "1";
        msg.obj = typeStr;
        handler.sendMessage(msg);
    }
    /**
     * Like SDKLogin, this and SDKPay and SDKExit only post a message code; GameSDK does the work
     * when the handler processes the message.
     */
    public static void SDKLogout()
    {
        Message msg = new Message();
        msg.what = SDKLOGOUT;
        handler.sendMessage(msg);
        
    }
    public static void SDKPay()
    {
        Message msg = new Message();
        msg.what = SDKPAY;
        handler.sendMessage(msg);
    }
    
    public static void SDKExit()
    {
        Message msg = new Message();
        msg.what = SDKEXIT;
        handler.sendMessage(msg);
    }
    
    /**
     * Posted through the handler because a Toast needs a looper thread; handleMessage passes the
     * text on to HintMsg.
     */
    public static void ToShowToast(String hint)
    {      
        Message msg = new Message();
        msg.what = HANDLER_HINT_MSG;
        msg.obj = hint;
        handler.sendMessage(msg);
    }

	/**
	 * The URL goes through the handler to openAndroidView, which posts again to the UI thread
	 * before it builds the WebView.
	 */
	public static void openWebView(String hint) {
        Message msg = new Message();
        msg.what = HANDLER_OPENWEBVIEW;
        msg.obj = hint;
        handler.sendMessage(msg);
    }
    
    /**
     * Further handler codes, also matched in handleMessage, so they must not collide with the
     * HANDLER_ values above.
     */
    public final static int SDKLOGIN = 14;
    public final static int SDKLOGOUT = 15;
    public final static int SDKPAY = 16;
    public final static int SDKPGY = 17;
    public final static int SDKEXIT = 18;
    public final static int SDKRETURN = 19;
    public final static int JIONQQGRUOP = 20;

	public static void UserLogin(String account) {
        Log.d("userLogin", account);
    }
    
    
    /**
     * Schedules the app's own launcher intent 200 ms ahead in wall-clock time, then finishes and
     * exits the process, so the alarm starts the app again in a fresh process. FLAG_ONE_SHOT lets
     * the pending intent be used only once, and an RTC alarm does not wake a sleeping device, so a
     * device asleep at that moment relaunches the app on its next wake.
     */
    public static void restartApp(){


        Intent intent = nAppActivity.getPackageManager()
                .getLaunchIntentForPackage(nAppActivity.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(nAppActivity, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager  mgr = (AlarmManager) nAppActivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);

        nAppActivity.finish();
        System.exit(0);
        android.os.Process.killProcess(0);


    }
    
	public static void OpenWeChat() {
    	WeChatExtension.OpenWeChat(nAppActivity);
    }
    
    
    /**
     * Returns the full stack trace with a CRLF pair before and after it; the fixed fallback text
     * is returned only if printing the trace throws.
     */
    public static String getErrorInfoFromException(Exception e) {  

        String s = "bad getErrorInfoFromException";  
      
        try {  
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            s = "\r\n" + sw.toString() + "\r\n";  
        } catch (Exception e2) {  
        }  
      
        return s;  
      
    }  
    static boolean pay = false;
    
    public static void share2weixin(String flag) throws JSONException{}
    
	public static String getIsWeChatInstall() {
		String sIsWXAppInstalledAndSupported = WeChatExtension.getIsWeChatInstall(nAppActivity);
    	return sIsWXAppInstalledAndSupported;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult  ", "requestCode =" + requestCode + "resultCode==" + resultCode);
        
        // While GameSDK reports a payment in progress, every result goes to it alone, and neither
        // the switch below nor CSDKManager sees it.
        if(GameSDK.isHfbPaying())
        {
            GameSDK.SDKOnActivityResult(requestCode, resultCode, data);
        }else
        {

            switch (requestCode) {
            //选取本地图片返回
            case REQUEST_CODE_GETIMAGE_BYSDCARD:
                // Legacy gallery path: MyUtil.getPath turns the picked content URI into a file
                // path, which goes to the system crop action; that crop's inline bitmap comes back
                // under REQUEST_CODE_CLIPIMAGE_BYSDCARD.
                Log.e("xiangce", "选取图片返回");
                if (data != null)
                {
                    Uri uri = data.getData(); //选取了图片后获取的uri
                    String strUri =uri.toString();
                    Log.e("xiangce",strUri);
                    if(uri!=null)
                    {
                        String path = MyUtil.getPath(nAppActivity,uri);//转换为path路径
                        File picture = new File(path);//new file
                        Log.e("xiangce","path="+path);
                        
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(Uri.fromFile(picture), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", CLIP_ASPECT_X);
                        intent.putExtra("outputY", CLIP_ASPECT_Y);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, REQUEST_CODE_CLIPIMAGE_BYSDCARD);
                    }
                }
                break;
                //照相机获取新照片返回
            case REQUEST_CODE_GETIMAGE_BYCAMERA:
                // Legacy camera path: temp.jpg is read from the external storage root and passed
                // to startPhotoZoom, whose result comes back under
                // REQUEST_CODE_CLIPIMAGE_BYCAMERA.
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                Log.i("NekoTest", "startPhotoZoom");
                startPhotoZoom(Uri.fromFile(picture));
                break;
            //裁切相机照片返回
            case REQUEST_CODE_CLIPIMAGE_BYCAMERA:

                // Because return-data was requested, the crop returns its bitmap in the "data"
                // extra; without extras nothing is saved and native code hears nothing.
                if (data != null && data.getExtras() != null)
                {
                    Bitmap bmp = data.getParcelableExtra("data");
                    SaveBmpAndReturn(bmp); 
                }

                break;
                //裁切本地照片返回
            case REQUEST_CODE_CLIPIMAGE_BYSDCARD:
                
                Log.e("SaveBmpAndReturn  ", "data ="+data);
                if (data != null) {
                    Log.e("SaveBmpAndReturn  ", "data is data");
                    Bitmap bmp = data.getParcelableExtra("data");
                    SaveBmpAndReturn(bmp);   
                }
                break;
                //扫描二维码返回
            case REQUEST_CODE_SCANNIN_GREQUEST:
                // Only a successful scan reports back; the decoded text in the "result" extra goes
                // to native ScanQRCodeReturn.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String resultStr = bundle.getString("result");
                    Log.i("NekoTest", "The QR Code is " + resultStr);
                    ScanQRCodeReturn(resultStr);
                }
                break;
                //选择地区后返回
            case REQUEST_CODE_RIGIONALISM:
                // RegionActivity returns the zip code and three place names as extras; they are
                // passed to native ReegionalismReturn in that order.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String ZipCode= bundle.getString("ZipCode");
                    String ProviceName= bundle.getString("Provice");
                    String CityName= bundle.getString("City");
                    String DistrictName= bundle.getString("District");

                    Log.i("NekoTest", "The Index is " + ZipCode+",The City is "+ProviceName+CityName+DistrictName);
                    ReegionalismReturn(ZipCode,ProviceName,CityName,DistrictName);
                }
                break;
            // Code 10 and every code without its own case end up here, including the per-download
            // keys; a code with no map entry changes nothing. Java checks all listed cases before
            // default whatever their order, so the cases written after this one still match.
            case REQUEST_CODE_DOWNLOAD_APK_INDEX_Key:
            default:
                if(apkMap_Info != null)
                {
                    String strPackageName = apkMap_Info.get(requestCode);
                    if(strPackageName != null)
                    {
                        apkMap_Info.remove(requestCode);
                        changeDownloadState(strPackageName);
                        isDownloadApkEnd = true;
                    }
                }
                break;
            // New gallery path: the picked content is copied byte for byte into mFileTemp, and
            // CropImage then edits that file; the crop is started even when the copy threw.
            case REQUEST_CODE_NEW_GETIMAGE_BYSDCARD: 
                if (data != null)
                { 
                    try {
                        InputStream inputStream = this.getContentResolver().openInputStream(data.getData()); 
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp); 
                        AppActivity.copyStream(inputStream, fileOutputStream); 
                        fileOutputStream.close(); 
                        inputStream.close(); 
                    } catch (Exception e) {
                        e.printStackTrace();
                    } 

                    startCropImage(); 
                } 
                break; 
            case REQUEST_CODE_NEW_GETIMAGE_BYCAMERA: 

                // The camera wrote straight into mFileTemp through the FileProvider URI, so a
                // success goes on to the crop; a cancel returns here, before CSDKManager is told.
                if (resultCode != RESULT_OK)
                { 

                    return; 
                }
                startCropImage(); 
                break;

            case REQUEST_CODE_CROP_IMAGE:
                if (data == null)
                {
                    break;
                }
                // The returned path is only checked for presence; the image is decoded from
                // mFileTemp, the file CropImage was given. A missing path returns before
                // CSDKManager is told.
                String path = data.getStringExtra("image-path");

                if (path == null)
                {
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());

                SaveBmpAndReturn(bitmap);

                break;
            }
            
            // Reached after every case except the early returns above.
            CSDKManager.GetInstance().AppActivityOnActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns and closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024]; 
    int bytesRead; 
    while (true)
    { 
        bytesRead = input.read(buffer);
        if (bytesRead == -1)
        {
            break;
        }
        output.write(buffer, 0, bytesRead); 
    } 
    }
    /**
     * Opens CropImage on mFileTemp with an aspect of 3 to 3, which is square, and with scaling on;
     * its result comes back as REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() { 
        Intent intent = new Intent(this, CropImage.class); 
        intent.putExtra("image-path", mFileTemp.getPath()); 
    intent.putExtra("scale", true); 
  
    intent.putExtra("aspectX", 3); 
    intent.putExtra("aspectY", 3); 

    startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE); 
    } 
    /**
     * Maps a selector to one device value through nAppActivity: VERSION gives getSysVersion,
     * MACADDRESS the Wi-Fi MAC, HDID the telephony device id, BIOSID the ANDROID_ID, both CUPID
     * and MODEL give Build.MODEL, UUID the installation id, and any other selector the empty
     * string.
     */
    public static String GetSysInfo(int sysState) 
    {
        String SysInfo = "";
        switch (sysState)
        {
            case SYSSTATE_VERSION:
                SysInfo = nAppActivity.getSysVersion();
                break;
            case SYSSTATE_MACADDRESS:
                SysInfo = nAppActivity.getLocalMacAddress();
                break;
            case SYSSTATE_HDID:
                SysInfo = nAppActivity.getDeviceId_2();
                break; 
            case SYSSTATE_BIOSID:
                SysInfo = nAppActivity.getAndroidId();
                break;
            case SYSSTATE_CUPID:
                SysInfo = nAppActivity.getMobileModel();
                break;
            case SYSSTATE_MODEL:
                SysInfo = nAppActivity.getMobileModel();
                break;
            case SYSSTATE_UUID:
                SysInfo = nAppActivity.getUUID();
                break;
            default:
                
                break;
        } 
        return SysInfo;
    }
    
    /**
     * The meta-data value must be stored as an integer; a missing bundle, a missing key or another
     * type throws inside the try, and the method then returns 0.
     */
    public static long GetOperatorsID()
    {
        try {  
            ApplicationInfo ai = nAppActivity.getPackageManager().getApplicationInfo(nAppActivity.getPackageName(),PackageManager.GET_META_DATA);  
            Object obj = ai.metaData.get("OPERATORSID");  
            return ((Integer)obj).longValue();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return 0;
    }
	/**
	 * Returns the UMENG_CHANNEL meta-data as text, or the empty string when the bundle or key is
	 * missing.
	 */
	public static String GetChannel() {
        String str = new String();
        try {  
            ApplicationInfo ai = nAppActivity.getPackageManager().getApplicationInfo(nAppActivity.getPackageName(),PackageManager.GET_META_DATA);  
            Object obj = ai.metaData.get("UMENG_CHANNEL");  
            str = obj.toString();
            return str;
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return str;
    }
    
    public static String GetSDKChannel() 
    {
        return "";
    }
    public static boolean IsPing = true;
    /**
     * Stores the URL in ServerUrl and returns 1 or 0 from the IsPing flag alone; no network
     * request is made here.
     */
    public static long CheckNetWork(String strurl) {
        ServerUrl = strurl;
        return IsPing?1:0;
        
    }
    static String hostIPAdress = "0.0.0.0";
    
    /**
     * Reads the telephony device id, which needs the phone-state permission to be granted.
     */
    public String  getDeviceId_2() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String DEVICE_ID = tm.getDeviceId();
        return DEVICE_ID;
    }
    public String  getAndroidId() {
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }
    
    public String  getSerialNumber() {
        String SerialNumber = android.os.Build.SERIAL;
        Log.i("NekoTest", "SerialNumber is " + SerialNumber);
        return SerialNumber;
    }
    /**
     * Runs cat on /proc/cpuinfo and returns the first line it prints, trimmed; null when it prints
     * nothing or the command fails to start.
     */
    public String getCupId() {  
        String Result = null;  
        try {  
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");  
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
            String str = "";  
            while (str != null) {  
                str = input.readLine();  
                if (str != null) {  
                    Result = str.trim();// 去空格  
                    break;  
                }  
            }  
            input.close();
            pp.destroy();
        } catch (IOException ex) {  
            ex.printStackTrace();  
        }  
        return Result;  
    }
    /**
     * Same pattern as getCupId on the wlan0 address file: the first line trimmed, or null.
     */
    public String getMac() {  
          String macSerial = null;  
          String str = "";  
          try {  
              Process pp = Runtime.getRuntime().exec(  
                      "cat /sys/class/net/wlan0/address");  
              InputStreamReader ir = new InputStreamReader(pp.getInputStream());  
              LineNumberReader input = new LineNumberReader(ir);  
            
              while (str != null) {  
                  str = input.readLine();  
                  if (str != null) {  
                      macSerial = str.trim();// 去空格  
                      break;  
                  }  
              }  
              input.close();
              pp.destroy();
          } catch (IOException ex) {  
              ex.printStackTrace();  
          }  
          return macSerial;  
      }
    public String getLocalMacAddress() {   
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);   
        WifiInfo info = wifi.getConnectionInfo();   
        return info.getMacAddress();   
    }   
    /**
     * Returns the first non-loopback address on any interface, which may be IPv4 or IPv6 depending
     * on enumeration order; null when there is none or enumeration fails.
     */
    public static String getLocalIpAddress(){      
         try{      
             for(Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){      
                 NetworkInterface intf=en.nextElement();      
                 for(Enumeration<InetAddress> enumIpAddr=intf.getInetAddresses();enumIpAddr.hasMoreElements();){      
                     InetAddress inetAddress=enumIpAddr.nextElement();      
                     if(!inetAddress.isLoopbackAddress()){      
                         return inetAddress.getHostAddress();      
                     }      
                 }      
             }      
         }catch(SocketException ex){      
             Log.e("WifiPreference IpAddress", ex.toString());      
         }      
         return null;      
     } 
    /**
     * Joins the release and the build display id with a space, so release "9" and display id "ABC"
     * give "9 ABC"; when the property can't be read the result ends in a bare space.
     */
    public String getSysVersion()
    {
        String ANDROID_TAG = getSysProperty("ro.build.display.id");
        return android.os.Build.VERSION.RELEASE + " " + ANDROID_TAG;
    }
    public String getMobileModel()
    {
        return Build.MODEL;
    }
    public String getUUID()
    {
        Log.d("NekoTest ", "Installation.id(this) is " + Installation.id(this) + " ");
        return Installation.id(this);
    }
    /**
     * Splits the first /proc/cpuinfo line at the first colon followed by whitespace and returns
     * what follows, so "Processor\t: X" gives "X"; a missing file or read error gives null.
     */
    public static String getCpuName()
    {
        try {  
            FileReader fr = new FileReader("/proc/cpuinfo");  
            BufferedReader br = new BufferedReader(fr);  
            String text = br.readLine();  
            br.close();
            String[] array = text.split(":\\s+", 2);  
            return array[1];  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return null;  
    }
    /**
     * Scans /proc/cpuinfo line by line for the first key containing "Hardware" and returns its
     * value; null when no line matches or the file can't be read.
     */
    public static String getCpuModel()
    {  
          String ModelName = null;  
          try {  
              FileReader fr = new FileReader("/proc/cpuinfo");
              BufferedReader br = new BufferedReader(fr);
              String text = br.readLine();  
              while(text != null){   
                  String[] array = text.split(":\\s+", 2);  
              if(array[0].contains("Hardware")){  
                  Log.i("NekoTest", "The Cup is " + array[1]);
                  ModelName = array[1];  
                  break;
              }  
              text = br.readLine();  
             }  
              br.close();
          } catch (FileNotFoundException e) {  
              e.printStackTrace();  
          } catch (IOException e) {  
              e.printStackTrace();  
          }  
          return ModelName;
    }
    /**
     * Reads at most 99 lines of cpuinfo output for one containing "Serial" and returns the trimmed
     * text after its first colon; when none matches or the read fails, the initial value of
     * cpuAddress is returned.
     */
    public static String getCPUSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        try {
            // 读取CPU信息
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // 查找CPU序列号
            for(int i=1;i<100;i++){
                str = input.readLine();
                if (str != null) {
                    // 查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        // 提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());                        // 去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    // 文件结尾
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            // 赋予默认值
            ex.printStackTrace();
        }
        return cpuAddress;
    }
    /**
     * Calls the hidden SystemProperties.get(String) by reflection; get is static, so the instance
     * passed to invoke is ignored. Any reflective failure is logged and yields the empty string.
     */
    public String getSysProperty(String key)
    {
        try
        {
            Class<?> clazz = Class.forName("android.os.SystemProperties");  // 类的名字
            Method method = clazz.getDeclaredMethod("get",String.class);
            return (String)method.invoke(clazz.newInstance(),key);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        return "";

    }
    
    /**
     * Launches CaptureActivity for a result; the scanned text comes back through onActivityResult
     * to native ScanQRCodeReturn.
     */
    public static void StartScanQRCode()
    {
        nAppActivity.scanQRCode();
    }
    public void scanQRCode() {

        Intent intent = new Intent();
        intent.setClass(getContext(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCANNIN_GREQUEST);

    }
    
    
    /**
     * Routed through the handler so that ChooseImageDialog builds its dialog on the handler's
     * thread.
     */
    public static void ToSelectIcon()
    {
        Message msg = new Message();
        msg.what = HANDLER_IMAGE_CHOOSE;
        msg.obj = "";
        handler.sendMessage(msg);
    }
    
    
    /**
     * Item 0 opens a content picker for images under REQUEST_CODE_NEW_GETIMAGE_BYSDCARD, item 1
     * starts the camera, and item 2 only closes the list.
     */
    public static void ChooseImageDialog() {
        CharSequence[] items = { "手机相册", "手机拍照","取消" };
        AlertDialog imageDialog = new AlertDialog.Builder(getContext())
                                                    .setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int item){
                if(item == 0)
                {
                                                            Log.d("xiangce", "手机选图");
                                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                            intent.setType(IMAGE_UNSPECIFIED); 
                                                            nAppActivity.startActivityForResult(intent, REQUEST_CODE_NEW_GETIMAGE_BYSDCARD);
                                                        }
                                                        else if( item == 1)
                                                        {
                                                            // The camera starts only when PSNative reports the
                                                            // camera permission; otherwise the choice does
                                                            // nothing.
                                                            if(PSNative.checkCameraPermission() )
                                                            {
                                                                Intent intentC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                Log.i("camera", mFileTemp.getPath());
                                                                // The authority is the package name plus ".provider"
                                                                // and must match the FileProvider the app declares;
                                                                // the camera writes its photo into mFileTemp through
                                                                // this URI.
                                                                Uri mImageCaptureUri = FileProvider.getUriForFile(nAppActivity,
                                                                        nAppActivity.getApplicationContext().getPackageName()+".provider",
                                                                        mFileTemp);
                                                                intentC.putExtra(MediaStore.EXTRA_OUTPUT,
                                                                        mImageCaptureUri);
                                                                nAppActivity.startActivityForResult(intentC, REQUEST_CODE_NEW_GETIMAGE_BYCAMERA);
                                                            }
                                                        }
                                                    }
                                                }).create();
        imageDialog.show();
    }
    
    
    
    
    
    
    /**
     * Used by the legacy camera path; the cropped bitmap comes back inline under
     * REQUEST_CODE_CLIPIMAGE_BYCAMERA.
     */
    public void startPhotoZoom(Uri uri) {
        System.out.println(uri);  
        Log.i("NekoTest","uri:"+uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", CLIP_ASPECT_X);// 注释掉就得到原图大小
        intent.putExtra("outputY", CLIP_ASPECT_Y);// 注释掉就得到原图大小
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CLIPIMAGE_BYCAMERA);
    }
    

	// 保存图片
	public void SaveBmpAndReturn(Bitmap bmp) {
        // Writes the bitmap as MyIcon.png in the app's private files directory, replacing any
        // earlier file, and tells native code the name through IconSelectReturn only after the
        // write succeeds; a null bitmap or a write error reports nothing. PNG is lossless, so the
        // quality value 50 has no effect.
        Log.e("xiangce","保存图片");
        if (bmp == null)
            return;
        try {
            FileOutputStream out = this.openFileOutput("MyIcon.png",MODE_PRIVATE);
            // 把图片写入到指定的文件夹中
            bmp.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
            Log.i("xiangce", "已经保存");
        IconSelectReturn("MyIcon.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens RegionActivity; its choice comes back under REQUEST_CODE_RIGIONALISM.
     */
    public static void ToSelectReegionalism()
    {
        Intent intent = new Intent();
        intent.setClass(getContext(), RegionActivity.class);
        nAppActivity.startActivityForResult(intent, REQUEST_CODE_RIGIONALISM);
    }

	/**
	 * With "1" this starts a repeating pattern: wait 300 ms, vibrate 500 ms, and since the repeat
	 * index is 0 it loops until cancelled. Any other text stops it. bShake prevents a second start
	 * or stop from acting again, and a null msg throws inside the try and is only logged.
	 */
	public static void StartShake(String msg) {
        try {
            if(msg.equals("1"))
            {
                if(!bShake)
                {
                    bShake = true;
                    Vibrator  vib =(Vibrator)nAppActivity.getSystemService(Service.VIBRATOR_SERVICE);         
                    vib.vibrate(new long[]{300,500},0);
                }
            }
            else
            {
                if(bShake)
                {
                    bShake = false;
                    Vibrator  vib =(Vibrator)nAppActivity.getSystemService(Service.VIBRATOR_SERVICE);         
                    vib.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	public static boolean bShake = false;

	public static String GetAppVersion() {
        return getVersionName(nAppActivity);

    }
	//
    // 版本名
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }
    
    // 版本号
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }
    /**
     * Returns null when the lookup fails; getVersionName and getVersionCode read fields from the
     * result directly, so they rely on a non-null result.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

	
	public static String getPakName() {
        return getAppPkgName(nAppActivity);
        
    }
    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }
	/**
	 * Returns 1, and also launches the package, when it is installed; getPackageInfo throws for an
	 * unknown name, which is caught and gives 0.
	 */
	public static int GetAppInstalled(String apkname) {
        return getIsPackageInstall(nAppActivity,apkname);
    }
	//
    // 判断应用是否已安装，已安装则启动它
    //
    private static int getIsPackageInstall(Context context,String apkname) {
        int result = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(apkname,0);
            if(packageInfo == null) {
                result = 0;
            }else{
                result = 1;
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(apkname);
                if(null != intent)
                {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

	public static void ToDownLoadApk(String apkUrl) {
        Message msg = new Message();
        msg.what = HANDLER_DOWNLOAD_APK;
        msg.obj = apkUrl;
        handler.sendMessage(msg);
    }

	public static void InstallUpdateFile(String fullapk) {
        Message msg = new Message();
        msg.what = HANDLER_INSTALL_APK;
        msg.obj = fullapk;
        handler.sendMessage(msg);
    }
	/**
	 * The two strings travel in the message bundle under "apkname" and "apkurl", the keys the
	 * handler reads back before calling DownLoadApkHint1.
	 */
	public static void DownloadApkWithName(String apkName,String apkUrl)
	{
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("apkname",apkName);
        bundle.putString("apkurl",apkUrl);
        msg.what = HANDLER_DOWNLOAD_APK_WITH_NAME;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

	public static void ToShowVersion(String version) {
        Message msg = new Message();
        msg.what = HANDLER_SHOWVERSION;
        msg.obj = version;
        handler.sendMessage(msg);
    }

	/**
	 * The download and its prompt are carried out by ApkUpdate; a new helper is created for each
	 * call.
	 */
	public static void DownLoadApkHint(String apkUrl) {

        
        ApkUpdate apkUpdate = new ApkUpdate();
        apkUpdate.ToDownLoadApk(getContext(), apkUrl);
    }
	public static void InstallApk(String fullApk){
        ApkUpdate apkUpdate = new ApkUpdate();
        apkUpdate.InstallApk(getContext(), fullApk);
    }
    


	public static void DownLoadApkHint1(String apkname,String apkUrl) {
        ApkUpdate apkUpdate = new ApkUpdate();
        // Each download gets its own key, above every other request code; onActivityResult looks
        // up any code it has no case for in apkMap_Info.
        int key = nextApkKey++;
        apkMap_Info.put(key, apkname);
        // Cleared here, so that a resume before this download's result arrives still notifies the
        // game.
        isDownloadApkEnd = false;
        apkUpdate.DownLoadApkWithName(getContext(), apkname,key,apkUrl);
    }

	/**
	 * Shows the version with a single cancel button; nothing is reported back.
	 */
	public static void showversion(String version) {

        
        AlertDialog.Builder builer = new AlertDialog.Builder(getContext());
        builer.setTitle("提示");
        builer.setMessage("当前版本号"+version);
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
		AlertDialog dialog = builer.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {  
        // Unregisters both battery receivers and stops the Wi-Fi timer, then clears the monitor
        // flags so that a later activity instance can start monitoring again.
        super.onDestroy();
        CSDKManager.GetInstance().AppActivityOnDestroy();
        // deviceEX registers its own battery receiver; clearing its fields lets it register again.
        if (deviceEX.isRegister) {
                unregisterReceiver(deviceEX.batteryLevelRcvr);
                deviceEX.isRegister = false;
                deviceEX.batteryLevelRcvr = null;
        }
        if (batteryLevelRcvr != null) {
            unregisterReceiver(batteryLevelRcvr);
            bHaveMonitorBattery = false;
        }
        if (wifiTimer != null) {
            wifiTimer.cancel();
            bHaveMonitorWifi = false;
        }
        GameSDK.SDKOnDestroy();
    }  
    
    
    
    
    public static native void  getBattery(int level,int scale);
    public static native void  WifiState(int one,int two);

	private BroadcastReceiver batteryLevelRcvr = null;
    
    private IntentFilter batteryLevelFilter;
    
    private static boolean bHaveMonitorBattery = false;
    public static void ToMonitorBattery() {
        // The static flag makes the receiver register at most once, until the activity that
        // registered it is destroyed.
        if(!bHaveMonitorBattery) {
            bHaveMonitorBattery = true;
            nAppActivity.monitorBatteryState();
		}
    }
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state right
     * after registering and again on every change.
     */
    private void monitorBatteryState() {
        if (batteryLevelRcvr == null) {
            batteryLevelRcvr = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int rawlevel = intent.getIntExtra("level", -1); // 获得当前电量
                    int scale = intent.getIntExtra("scale", -1); // 获得手机总电量
                    
                    int level = 100;

                    
                    // Percentage is rawlevel*100/scale, so 45 of 50 gives 90; when either extra is
                    // missing it stays at 100. The value is only logged here.
                    if (rawlevel >= 0 && scale > 0) {
                        level = (rawlevel * 100) / scale;
                    }
                    Log.e("SDK", "batteryLevel"+level);
                    
                    
                }
            };
            
            batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            
            registerReceiver(batteryLevelRcvr, batteryLevelFilter);
        }
    }
    

    
    private static boolean bHaveMonitorWifi = false;
    public static void ToMonitorWifi() {
        // The static flag starts the polling timer at most once, until the activity that started
        // it is destroyed.
        if(!bHaveMonitorWifi) {
            bHaveMonitorWifi = true;
            nAppActivity.monitorWifiState();
        }
    }
    

    private WifiManager wifiManager = null;
    private Timer wifiTimer = null;
    /**
     * The task runs on the Timer's own background thread, first after 1 s and then every 5 s; with
     * no WifiManager no timer is created.
     */
    private void monitorWifiState() {
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run(){
                    
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // calculateSignalLevel with 100 levels maps the RSSI into 0 to 99; the value
                    // is only logged.
                    int nWSig = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
                    Log.e("SDK", "nWSig"+nWSig);

                }
            };
            wifiTimer.schedule(task, 1000, 5000);
        }
    }
    


	/**
	 * Created in onCreate; openAndroidView adds the WebView and an empty vertical layout to it,
	 * and removeWebView takes the WebView back out.
	 */
	FrameLayout m_webLayout;
    WebView m_webView = null;
    LinearLayout topLayout;
    Button backButton;
    ImageView m_imageView;
    /**
     * Runs on the UI thread, and removes an open WebView first so that at most one is shown;
     * JavaScript and zoom controls are turned on before the URL loads.
     */
    public void openAndroidView(final String url) {
        runOnUiThread(new Runnable() {
			@Override
            public void run() {
					 if(m_webView!=null)
					    	removeWebView();
		        	   m_webView = new WebView(nAppActivity);
		        	   m_webView.getSettings().setJavaScriptEnabled(true);
		        	   //设置支持缩放
		        	   m_webView.getSettings().setSupportZoom(true);
		        	   //启用内置缩放装置
		        	   m_webView.getSettings().setBuiltInZoomControls(true);
		        	   m_webView.loadUrl(url);
		        	   m_webView.requestFocus();//触摸焦点起作用
						m_webView.setWebViewClient(new WebViewClient() {
							// 重写WebViewClient 类来处理页面控制
							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
                                // Returning true keeps every navigation in this handler: a URL
                                // with the scheme "close" tears the view down, a URL containing
                                // "tel:" is dropped, and any other URL loads in the same view.
                                Uri uri = Uri.parse(url);
								  Log.d("weburl", "uri.getScheme()="+uri.getScheme());
								  Log.d("weburl", "urlString="+url);
	                               if(uri!=null&&"close".equals(uri.getScheme())) {
	                                   removeWebView();
	                               }else if (url.indexOf("tel:") < 0)
								    view.loadUrl(url);
								return true;
							}
							
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								Log.d("weburl", "onPageFinished");
							}
						});
						// An empty vertical layout is added after the WebView, so it sits above it
						// in the frame's drawing order.
						topLayout = new LinearLayout(nAppActivity);
						topLayout.setOrientation(LinearLayout.VERTICAL);

					   m_webLayout.addView(m_webView);
					   m_webLayout.addView(topLayout);
			}
        });
    }
    /**
     * Needs an open WebView; it is taken out of the layout before destroy frees it, and the null
     * field tells onKeyDown and openAndroidView that none is open.
     */
    public void removeWebView() {
    	m_webLayout.removeView(m_webView);
    	m_webView.destroy();
   	    m_webView = null;
    }
    
    @Override
    public boolean onKeyDown(int keyCoder,KeyEvent event){
    	// While a page is open, Back steps through its history when it can; Back with no history,
    	// or any other key, closes the view. The method returns false for every key and does not
    	// call the superclass.
    	if(m_webView!=null)
        {
        	 if(m_webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK){
        		 m_webView.goBack();//返回上一个页面
        	}else{
        		removeWebView();
        		
        	}
        }
    	return false;
    }

	/**
	 * Looks in the installed APK for an entry whose name contains "META-INF/channel_" and takes
	 * the rest of the name as the channel, so "META-INF/channel_abc" gives "abc", which is then
	 * cached. With no such entry or a read error the result is "" and nothing is cached, so the
	 * next call scans again.
	 */
	public static String getChannel(Context context) {
    	if(!TextUtils.isEmpty(_channel)){
			return _channel;
		}
		
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			 Enumeration<?> entries = zipfile.entries();

			  while (entries.hasMoreElements()){
				  ZipEntry entry = ((ZipEntry) entries.nextElement());
				  String entryName = entry.getName();
					if(entryName.contains("META-INF/channel_")){
						_channel = entryName.replaceAll("META-INF/channel_", "");
						return _channel;
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}finally{
				if(zipfile!=null){
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return "";
	}
	//打开系统网络设置
    public static void openSystemSettings(){
    	// Opens the Wi-Fi settings screen through s_instance.
    	Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    	s_instance.startActivity(mIntent);

	}
    public static int getSDKType()
    {
        Log.e("getSDKType", "getSDKType: "+sdkType);
        return sdkType;
    }



	// 设置统计事
	public static void SetStatistics(String eventname, String eventChild)
    {}
    
	public static void eventStatistics(String eventname, String eventChild) {
        Log.i("sdk SetStatistics", "eventname="+eventname);
        umengEX.onEvent(eventname, eventChild);
    }
    
	public static void payStatistics(int price, String goodname, int coin,
			int payType) {
        Log.i("sdk PayStatistics", "goodname="+goodname+"price="+price);
        umengEX.pay(price, goodname, coin, payType);
    }
	/**
	 * Reports the login to umengEX and to CSDKManager; signoutStatistics does the same for logout.
	 */
	public static void loginStatistics(String username) {
        Log.i("sdk LoginStatistics", "username="+username);
        umengEX.login(username);
        CSDKManager.GetInstance().SDKLogin(username);
    }
	public static void signoutStatistics() {
        Log.i("sdk SignoutStatistics", "signout");
        umengEX.signout();
        CSDKManager.GetInstance().SDKLogout();
    }

	public static void onRecvGeTuiInfo(String msg) {
    }
    
	/**
	 * Wraps the URL in a CPayData and starts an SDK payment of the fixed type string through
	 * CSDKManager, on the UI thread.
	 */
	public static void openAliAPP(final String url) {  
        nAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

                CPayData pPayData = new CPayData();
                pPayData.url = url;
                CSDKManager.GetInstance().SDKPay("alipay", pPayData);

			}
		});  
    } 
    /**
     * JSON object text built from the launching URI's query; it stays "" when no URI was given.
     */
    private static String uriData = "";
	// scheme=yayaSchemeParams&param1=value1&param2=value2
	public String urlTojson(String querString) {
        if (querString == null) {
            return "";
        }
        
        String str = "";
        
        try {
            
            // Pieces split on "&" and each at its first "=", so "a=1&b=x=y&c" becomes
            // {"a":"1","b":"x=y","c":""}; an empty query gives one empty piece and so {"":""}.
            String[] arr = querString.split("&");
            
            for (int i = 0; i < arr.length; i++) {
                
                int index = arr[i].indexOf("=");
                
                // A parameter without "=" is a key with an empty value.
                String key = index < 0 ? arr[i] : arr[i].substring(0, index);
                
                String value = index < 0 ? "" : arr[i].substring(index + 1);
                
                // JSONObject.quote adds the quotes and escapes each key and value; entries are
                // joined with commas and wrapped in braces at the end, and a repeated key appears
                // twice in the text.
                str += (i == 0 ? "" : ",") + JSONObject.quote(key) + ":" + JSONObject.quote(value);
                
            }
            
        } catch (Exception e) {
            
        }
        
        str = "{" + str + "}";
        return str;
        
    }
    public static int ltask = 0;
    public static String getUriData() {
        return uriData;
    }
    
    static int LuaFunc = -100;
	/**
	 * Shows a toast and returns the fixed text "0"; no location is read.
	 */
	public static String getLocation() {
        Log.e("SDK", "wechatAuthorizeLocation:  ");
        Log.e("SDK", "Location:  ");
        Toast.makeText(nAppActivity, "Location:  ", Toast.LENGTH_SHORT).show();        
        
        return "0";
    }
    
    private static String joinGruopKey = "QQ_GROUP_KEY_PLACEHOLDER";     //qq 加群
	/**
	 * Opens the group-join URI built from joinGruopKey in a new task; when no installed app can
	 * handle it, startActivity throws and the handler shows a toast instead.
	 */
	public static void joinQQGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + joinGruopKey));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            nAppActivity.startActivity(intent);
        } catch (Exception e) {
            // 未安装手机QQ或安装的版本不支持
            Log.e("SDK", "未安装手Q或安装的版本不支持");
            Message msg = new Message();
            msg.what = JIONQQGRUOP;
            handler.sendMessage(msg);
        }
    }


	
    /**
     * The no-argument constructor binds the handler to the looper of the thread that initialises
     * this class; each what code maps to one action, and codes without a case are ignored.
     */
    public static Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			String apkUrl;
			switch (msg.what) {
            case SDKLOGIN:
                String Logintype = (String) msg.obj;
                GameSDK.SDKLogin(Logintype);
                break;
            case SDKLOGOUT:
                GameSDK.SDKLogout();
                break;
            case SDKPAY:
                GameSDK.SDKPay();
                break;
            case SDKEXIT:
                GameSDK.SDKExit();
                break;
            case HANDLER_YINLIAN:
                break;
            case HANDLER_HINT_MSG:
                String hintmsg = (String) msg.obj;
                nAppActivity.HintMsg(hintmsg);
                break; 
            case HANDLER_OPENWEBVIEW:
                String url = (String) msg.obj;
                nAppActivity.openAndroidView(url);
                break;
            case HANDLER_IMAGE_CHOOSE:
                ChooseImageDialog();
                break;
            case HANDLER_DOWNLOAD_APK:
                apkUrl = (String) msg.obj;
                DownLoadApkHint(apkUrl);
                break;
            case HANDLER_INSTALL_APK:
                String fullApk = (String) msg.obj;
                InstallApk(fullApk);
                break;
            case HANDLER_DOWNLOAD_APK_WITH_NAME:
                String apkname = msg.getData().getString("apkname");
                String apkurl = msg.getData().getString("apkurl");
                DownLoadApkHint1(apkname,apkurl);
                break;
            case HANDLER_SHOWVERSION:
                String version = (String) msg.obj;
                showversion(version);
                break;
            case HANDLER_SHOWDIALOG:
                // The dialog is kept in dialogTips so that HANDLER_CANCELDIALOG can dismiss it; a
                // cancel with no dialog open does nothing.
                dialogTips = ProgressDialog.show(nAppActivity,"提示", "正在获取预支付订单...");
                break;
            case HANDLER_CANCELDIALOG:
                if(dialogTips != null)
                {
                    dialogTips.dismiss();
                    dialogTips = null;
                }
                break;

            case JIONQQGRUOP:
                Toast.makeText(nAppActivity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();

                break;
             
            default:
                break;
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                }else
                {

                }
                return;
        }
    }

	public static native void  ScanQRCodeReturn(String result);
}
