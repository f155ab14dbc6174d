/*
 * Static bridge that starts the push SDK for an AppActivity, binds and unbinds user aliases, hands
 * buffered push payload text to callers and forwards messages to Lua. init must run first, because
 * it stores the activity that bindAlias, unbindAlias and requestPermission dereference, and it
 * also publishes that activity on MyApplication. Payload text lives in the shared
 * MyApplication.payloadData builder: getGeTuiData reads it and onDestroy empties it. noticeToLua
 * waits three seconds on the caller's Handler, then queues the event onto the GL thread.
 */
package org.cocos2dx.extension.getui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Button;

import com.igexin.sdk.PushManager;
import com.belvanix.sdk.MyApplication;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;

public class getuiEX {

    /**
     * Set only by init; null until then.
     */
    private static AppActivity s_instance;
    /**
     * Request code sent with the permission request.
     */
    private static final int REQUEST_PERMISSION = 0;

    private boolean isServiceRunning = true;
    private String appsecret = "";
    private String appid = "";

    private static String TAG = "dk getui";


    /**
     * Event id passed to AppActivity.javaToEvent with each message from noticeToLua.
     */
    private static final int pushEventID = -10000;  //luaevent ID
    /**
     * Service class handed to PushManager.initialize.
     */
    private static Class userPushService = DemoPushService.class;

    private Context context;
    private Button notifactionBtn;
    private Button transmissionBtn;


    public static void init(AppActivity context) {
        s_instance = context;
        MyApplication.appActivity = s_instance;
        Log.d(TAG, "initializing sdk...");
        PackageManager pkgManager = s_instance.getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, s_instance.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, s_instance.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // ask for missing permissions first, otherwise start the push service right away
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!sdCardWritePermission || !phoneSatePermission)) {
            // On API 23 and above with either permission missing, this method does not call
            // PushManager.initialize.
            requestPermission();
        } else {
            PushManager.getInstance().initialize(s_instance.getApplicationContext(), userPushService);
        }

        // push data is delivered through DemoIntentService
        PushManager.getInstance().registerPushIntentService(s_instance.getApplicationContext(), DemoIntentService.class);
    }

    public static void  requestPermission() {
        ActivityCompat.requestPermissions(s_instance, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    public static void bindAlias(String useID){
       // The result is only logged and is not returned to the caller.
       boolean isSuccess =  PushManager.getInstance().bindAlias(s_instance, useID);
        Log.d(TAG, "bind alias = "+useID+"isSuccess = "+isSuccess);

    }
    public static void unbindAlias(String useID){
        boolean isSuccess =  PushManager.getInstance().unBindAlias(s_instance, useID, false);
        Log.d(TAG, "unbindAlias = "+useID+"isSuccess = "+isSuccess);

    }



    public static String getGeTuiData(){
        Log.d(TAG, "getGeTuiData()");
        // Returns a String copy of the shared builder, so later appends or clears do not change
        // the returned value.
        return newString(MyApplication.payloadData);
    }


    private static String newString(StringBuilder payloadData) {
        return payloadData.toString();
    }


    public static void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // Empties the shared builder in place, so the same StringBuilder object stays in use; with
        // length 42, characters 0 to 41 are removed.
        MyApplication.payloadData.delete(0, MyApplication.payloadData.length());
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void login(String username){
        // Login only binds the given username as the push alias.
        bindAlias(username);
    }

    public static void signout(){
    }


    public static void noticeToLua(final String msg)
    {

        // A Handler built with no arguments uses the calling thread's Looper, so this must be
        // called from a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // queueEvent moves the javaToEvent call onto the GL thread, where the Lua engine
                // runs.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.javaToEvent(pushEventID, msg);
                    }
                });
            }
        },3000);

    }


}
