/*
 * Thin static bridge to UMGameAgent that keeps the context from init for the resume and pause
 * calls, so init must run before those.
 */
package org.cocos2dx.extension;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

/**
 * 友盟游戏统计
 */
public class umengEX {

    private static final String TAG = "umengEX";
    private static Context context = null;

    public static void init(Context ctx) {
        context = ctx;
        UMGameAgent.init(context);
    }

    public static void onResume() {
        UMGameAgent.onResume(context);
    }

    public static void onPause() {
        UMGameAgent.onPause(context);
    }

    public static void onEvent(String name, String child) {
        UMGameAgent.onEvent(name, child);
    }

    // 充值: 花费的钱买一个goodname, 值coin个金币, payType为支付渠道
    public static void pay(int price, String goodname, int coin, int payType) {
        Log.d(TAG, "pay " + goodname + " " + price);
        // The third argument is always 1, so each call records a single item.
        UMGameAgent.pay(price, goodname, 1, coin, payType);
    }

    public static void login(String username) {
        // The username is passed as given; signout takes no argument and ends that profile
        // sign-in.
        UMGameAgent.onProfileSignIn(username);
    }

    public static void signout() {
        UMGameAgent.onProfileSignOff();
    }
}
