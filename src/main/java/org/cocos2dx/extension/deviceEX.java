/*
 * Registers a receiver for battery-changed broadcasts on the given activity and keeps it in static
 * fields so it can be removed later.
 */
package org.cocos2dx.extension;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;

/**
 * 电量监听: 电量变化交给游戏的 getBattery(level, scale)
 */
public class deviceEX {

    private static final String TAG = "deviceEX";

    /**
     * AppActivity.onDestroy unregisters batteryLevelRcvr while this is true.
     */
    public static boolean isRegister = false;
    public static BroadcastReceiver batteryLevelRcvr = null;

    public static void init(Activity activity) {
        batteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Either extra is -1 when the broadcast lacks it; level over scale is the charge
                // fraction, e.g. 45/100.
                int level = intent.getIntExtra("level", -1); // 当前电量
                int scale = intent.getIntExtra("scale", -1); // 总电量
                Log.d(TAG, "battery " + level + "/" + scale);
                AppActivity.getBattery(level, scale);
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current state right
        // after registering.
        activity.registerReceiver(batteryLevelRcvr, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        isRegister = true;
    }
}
