/*
 * Checks start-up as the launcher performs it, with a deep link in the launch intent: the
 * application class and SDK setup, the crash handler chain, lifecycle calls into the game, the
 * permission request when none are granted, deep link data as JSON, the restart alarm and the
 * voice engine init. Overriding launchIntent makes every test here start AppActivity with the same
 * room query, which the deep link test reads back.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.belvanix.sdk.MyApplication;
import com.testin.agent.a.CrashHandler;
import com.testin.agent.e.NetworkUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.extension.WeChatExtension;
import org.cocos2dx.testing.ExitTrap;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** Start, with the crash reporter, deep link, restart and voice. */
public class LaunchTest extends GameTestBase {

    @Override
    protected Intent launchIntent() {
        return super.launchIntent().setData(Uri.parse("belvanix://open?room=1024&from=share"));
    }

    @Test
    public void launcherIntentStartsTheGameAndLifecycleReachesTheSdks() throws Exception {
        assertTrue(app instanceof MyApplication);
        assertEquals("10000001", VivoUnionSDK.appId);
        assertTrue(told.contains("setSDKType 3"));
        assertEquals("wx0000000000000000", WeChatExtension.app_id);
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.startsWith("initialize"));
        // The last call into the engine during launch is expected to be gameComesToForeground.
        assertEquals("gameComesToForeground", told.get(told.size() - 1));
        assertTrue(crashesReachCrashHandler());
        assertEquals("http://127.0.0.1:8090/cpi/crash", NetworkUtil.getUrl("/cpi/crash"));

        MyApplication.payloadData.append("pushed\n");
        // A full stop and restart resumes the game again, so gameComesToForeground is counted
        // twice: once from launch and once here.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, told.stream().filter("gameComesToForeground"::equals).count());
        controller.pause().stop().destroy();
        // Destroying the activity is expected to clear payloadData, including the line appended
        // above.
        assertEquals("", MyApplication.payloadData.toString());
    }

    /**
     * Whether the default handler, or a handler that it hands crashes on to, is CrashHandler. In the
     * app, Umeng's handler stands in front of it once Umeng is first used.
     */
    private static boolean crashesReachCrashHandler() throws IllegalAccessException {
        // GameTestBase set the default handler to null before launch, so any handler found here
        // was installed during start-up.
        Object handler = Thread.getDefaultUncaughtExceptionHandler();
        // At most five hops, so a chain that points back into itself cannot loop forever.
        for (int hops = 0; handler != null && hops < 5; hops++) {
            if (handler instanceof CrashHandler) return true;
            Object next = null;
            // Only fields declared on the handler's own class are read; if several instance fields
            // hold handlers, the last one in getDeclaredFields order is followed.
            for (Field f : handler.getClass().getDeclaredFields()) {
                if (f.getType() == Thread.UncaughtExceptionHandler.class && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    next = f.get(handler);
                }
            }
            handler = next;
        }
        return false;
    }

    @Test
    public void withoutPermissionsThePushAsksForThem() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Empty requested permissions make the second activity treat every permission as missing.
        info.requestedPermissions = new String[0];
        // Clears the logs of the first launch so the PushManager check below sees only the second
        // activity.
        ShadowLog.clear();
        AppActivity second = Robolectric.buildActivity(AppActivity.class, launchIntent()).setup().get();
        // Index 1 of the requested array is expected to be READ_PHONE_STATE, and the push service
        // must not initialise until the permission is granted.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(second).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(ShadowLog.getLogsForTag("PushManager").isEmpty());
    }

    @Test
    public void deepLinkQueryReachesTheGameAsJson() throws Exception {
        assertEquals("1024", new JSONObject(AppActivity.getUriData()).getString("room"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("belvanix://open?room=7")));
        JSONObject data = new JSONObject(AppActivity.getUriData());
        assertEquals("7", data.getString("room"));
        // A single key means the earlier launch query is replaced, not merged: from is gone.
        assertEquals(1, data.length());
    }

    @Test
    public void restartSetsAnAlarmForTheLauncherIntentAndExits() {
        assertEquals(Integer.valueOf(0), ExitTrap.exitStatusOf(AppActivity::restartApp));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
        // filterEquals compares action, data, type, class, package and categories, and
        // super.launchIntent carries no deep link data, so the alarm restarts with the plain
        // launcher intent.
        assertTrue(super.launchIntent().filterEquals(shadowOf(alarm.operation).getSavedIntent()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceEngineIsInitialisedWithTheApplicationAndActivity() {
        // The message holds the toString of the application and the activity, so the engine must
        // be initialised with exactly these two objects.
        assertNotNull(ShadowLog.getLogsForTag("GCloudVoiceEngine").stream()
                .filter(l -> l.msg.equals("init " + app + " " + activity)).findFirst().orElse(null));
    }
}
