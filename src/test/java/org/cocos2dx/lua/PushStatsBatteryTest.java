/*
 * Covers Getui alias binding and push delivery, the Umeng statistics calls, and the battery and
 * Wi-Fi monitors, reading their effects from told and from the log. Timing is driven on the main
 * looper: push delivery is checked just before and at three seconds, and the Wi-Fi signal log,
 * written by another thread, is awaited with idleUntil.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.extension.getui.getuiEX;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Push, statistics, and battery and Wi-Fi. */
public class PushStatsBatteryTest extends GameTestBase {

    @Test
    public void loginBindsAliasAndPushReachesTheGameAfterThreeSeconds() {
        AppActivity.loginStatistics("player");
        getuiEX.unbindAlias("player");
        assertTrue(logged("dk getui", "bind alias = playerisSuccess = true"));
        assertTrue(logged("dk getui", "unbindAlias = playerisSuccess = true"));

        PushManager.getInstance().receivePush("{\"notice\":1}".getBytes());
        // 2900 ms is just short of the delay; the next 100 ms reach 3000 ms, when the event with
        // id -10000 and the raw payload must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(told.contains("javaToEvent -10000 {\"notice\":1}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(told.contains("javaToEvent -10000 {\"notice\":1}"));
        assertTrue(getuiEX.getGeTuiData().endsWith("{\"notice\":1}\n"));
    }

    @Test
    public void statisticsReachUmeng() {
        told.clear();
        AppActivity.eventStatistics("level", "3");
        AppActivity.payStatistics(6, "钻石", 60, 2);
        AppActivity.loginStatistics("player");
        AppActivity.signoutStatistics();
        controller.pause().resume();
        // The 6 and the 60 become the money and the price, printed as 6.0 and 60.0 because they
        // are doubles; the number is expected as 1 and the source as 2.
        assertTrue(told.containsAll(Arrays.asList("umeng event level 3", "umeng pay 6.0 钻石 1 60.0 2",
                "umeng signin player", "umeng signoff", "umeng pause", "umeng resume")));
    }

    @Test
    public void batteryChangesReachTheGameAndTheMonitorsLog() throws Exception {
        AppActivity.ToMonitorBattery();
        AppActivity.ToMonitorWifi();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        idle();
        assertTrue(told.contains("getBattery 45 50"));
        // Level 45 of scale 50 is logged as a percentage: 45 × 100 / 50 = 90.
        assertTrue(logged("SDK", "batteryLevel90"));
        idleUntil(() -> ShadowLog.getLogsForTag("SDK").stream().anyMatch(l -> l.msg.startsWith("nWSig")));
        assertTrue(ShadowLog.getLogsForTag("SDK").stream().anyMatch(l -> l.msg.startsWith("nWSig")));
    }
}
