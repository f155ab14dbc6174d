/*
 * Sets up a Handler for push messages and forwards their payloads to Lua through getuiEX. Because
 * the class extends ApplicationEx, super.onCreate also registers every SDK with CSDKManager.
 * Producers post through sendMessage; messages with what 0 and 1 are forwarded, and what-0
 * payloads are also appended to payloadData.
 */
package com.belvanix.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sdk.sdkmanager.ApplicationEx;

import org.cocos2dx.extension.getui.getuiEX;
import org.cocos2dx.lua.AppActivity;

public class MyApplication extends ApplicationEx {
    
    private static final String TAG = "GetuiSdkDemo";
    
    /**
     * Null until onCreate runs, so sendMessage must not be called before then.
     */
    private static DemoHandler handler;    // demo的接收消息的Handler
    
    public static AppActivity appActivity = null;
    
    public static StringBuilder payloadData = new StringBuilder();
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        Log.d(TAG, "DemoApplication onCreate");
        
        
        if (handler == null) {
            // The no-argument Handler binds to the current thread's Looper, which for
            // Application.onCreate is the main thread, so handleMessage runs there.
            handler = new DemoHandler();
        }
    }
    
    // 通过Handler机制，将推送消息转发给Lua
    public static class DemoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // While appActivity is null, messages are dropped, not queued.
                    if (appActivity != null) {
                        payloadData.append((String) msg.obj);
                        payloadData.append("\n");
                        
                        Log.d(TAG, "DemoApplication handleMessage" + msg.obj);
                        getuiEX.noticeToLua((String) msg.obj);
                    }
                    break;
                case 1:
                    if (appActivity != null) {
                        
                        Log.d(TAG, "DemoApplication handleMessage" + msg.obj);
                        getuiEX.noticeToLua((String) msg.obj);
                        
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }
}
