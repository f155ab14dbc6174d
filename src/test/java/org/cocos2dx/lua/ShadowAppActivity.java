/*
 * Robolectric shadows replacing AppActivity's static calls into the engine, GameSDK's login
 * callbacks and the Umeng statistics agents, so the tests run without native code. Each replaced
 * method appends one line to told: its label followed by its arguments, space-separated, which
 * tests compare as whole strings. GameTestBase lists these classes in its Config, and its launch
 * clears told before each test because the list is static and survives between tests.
 */
package org.cocos2dx.lua;

import android.text.TextUtils;

import android.content.Context;

import com.belvanix.sdk.GameSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Plays the engine's side of the natives and Umeng's statistics: records what the game was told and what Umeng got. */
@Implements(value = AppActivity.class, isInAndroidSdk = false)
public class ShadowAppActivity extends ShadowActivity {
    /**
     * Public and static so GameTestBase can hold the very same list as its own told field.
     */
    public static final List<String> told = new ArrayList<>();

    static void tell(Object... call) {
        // Each argument is joined by its string form, so the int 3 gives "setSDKType 3" and an
        // empty string leaves two spaces in a row.
        told.add(TextUtils.join(" ", Arrays.asList(call)));
    }

    @Implementation protected static void IconSelectReturn(String iconName) { tell("IconSelectReturn", iconName); }
    @Implementation protected static void ReegionalismReturn(String zip, String province, String city, String district) {
        tell("ReegionalismReturn", zip, province, city, district);
    }
    @Implementation protected static void changeDownloadState(String packageName) { tell("changeDownloadState", packageName); }
    @Implementation protected static void setSDKType(int type) { tell("setSDKType", type); }
    @Implementation protected static void gameComesToForeground() { tell("gameComesToForeground"); }
    @Implementation protected static void javaToEvent(int eventId, String eventData) { tell("javaToEvent", eventId, eventData); }
    @Implementation protected static void getBattery(int level, int scale) { tell("getBattery", level, scale); }
    @Implementation protected static void ScanQRCodeReturn(String result) { tell("ScanQRCodeReturn", result); }

    /**
     * isInAndroidSdk false tells Robolectric that the shadowed class belongs to the app, not to
     * the Android framework.
     */
    @Implements(value = GameSDK.class, isInAndroidSdk = false)
    public static class ShadowGameSDK {
        @Implementation protected static void SDKAtuoLogin(int ret) { tell("SDKAtuoLogin", ret); }
        @Implementation protected static void SDKLoginSuccess(String id, String type, String admin, String user, String openId) {
            tell("SDKLoginSuccess", id, type, admin, user, openId);
        }
        @Implementation protected static void SDKLogoutSuccess() { tell("SDKLogoutSuccess"); }
    }

    @Implements(value = UMGameAgent.class, isInAndroidSdk = false)
    public static class ShadowUMGameAgent {
        @Implementation protected static void init(Context context) { tell("umeng init"); }
        @Implementation protected static void onEvent(String name, String child) { tell("umeng event", name, child); }
        /**
         * Doubles are joined as Java prints them, so a money of 6 appears as 6.0.
         */
        @Implementation protected static void pay(double money, String item, int number, double price, int source) {
            tell("umeng pay", money, item, number, price, source);
        }
    }

    @Implements(value = MobclickAgent.class, isInAndroidSdk = false)
    public static class ShadowMobclickAgent {
        @Implementation protected static void onResume(Context context) { tell("umeng resume"); }
        @Implementation protected static void onPause(Context context) { tell("umeng pause"); }
        @Implementation protected static void onProfileSignIn(String user) { tell("umeng signin", user); }
        @Implementation protected static void onProfileSignOff() { tell("umeng signoff"); }
    }
}
