/*
 * Exercises the static calls the Lua side uses for device and app info, APK download and install,
 * small helpers, Luajavabridge's user info and external-storage store, and the WeChat extension's
 * config and image helpers. Each test starts from the activity GameTestBase launched. Results come
 * back either as return values or, for calls into the engine, as lines in told. Downloads fetch
 * from the loopback server made by serve, so idleUntil waits for their worker threads to finish.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.cocos2dx.extension.WeChatExtension;
import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.cocos2dx.testing.ExitTrap;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Device and app info, APK update, the small calls, Luajavabridge, and the WeChat config and images. */
public class InfoStorageTest extends GameTestBase {

    @Test
    public void deviceAndAppInfo() {
        // The shadow telephony manager supplies the device id that GetSysInfo(3) is expected to
        // return.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", AppActivity.GetSysInfo(3));
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), AppActivity.GetSysInfo(1));
        assertEquals(Build.MODEL, AppActivity.GetSysInfo(2));
        assertEquals(Build.MODEL, AppActivity.GetSysInfo(5));
        assertTrue(AppActivity.GetSysInfo(4).startsWith(Build.VERSION.RELEASE));
        // Index 6 gives a 36-character UUID string, and a second call must return the same value
        // rather than a fresh one.
        String uuid = AppActivity.GetSysInfo(6);
        assertEquals(36, uuid.length());
        assertEquals(uuid, AppActivity.GetSysInfo(6));
        // An index outside the known ones yields the empty string rather than null or an
        // exception.
        assertEquals("", AppActivity.GetSysInfo(99));
        assertEquals(3, AppActivity.GetOperatorsID());
        assertEquals(3, AppActivity.getSDKType());
        assertEquals("vivo", AppActivity.GetChannel());
        assertEquals("1.0", AppActivity.GetAppVersion());
        assertEquals(1, AppActivity.getVersionCode(activity));
        assertEquals("com.belvanix.sdk", AppActivity.getPakName());
        assertEquals(0, AppActivity.GetAppInstalled("com.example.absent"));
        assertEquals(1, AppActivity.CheckNetWork("http://127.0.0.1/ping"));
        assertEquals("0", AppActivity.getLocation());
        assertEquals("", AppActivity.getChannel(activity));
    }

    @Test
    public void namedApkDownloadOpensTheInstallerAndTellsTheGame() throws Exception {
        byte[] apk = "PK-apk-bytes".getBytes();
        String url = serve("/game.apk", apk) + "game.apk";
        // Expected to save the file as files/apk/<package>.apk and open the installer for result
        // through the app's FileProvider authority, as the assertions below check.
        AppActivity.DownloadApkWithName("com.example.game", url);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        assertEquals("com.belvanix.sdk.provider", install.intent.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), "apk/com.example.game.apk").toPath()));

        // A second download while the first installer is still open gets its own result.
        AppActivity.DownloadApkWithName("com.example.second", url);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        // The results are handed back second first, so each installer result must be matched to
        // its own package rather than to the latest download.
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_CANCELED, null);
        assertTrue(told.contains("changeDownloadState com.example.second"));
        shadowOf(activity).receiveResult(install.intent, Activity.RESULT_CANCELED, null);
        assertTrue(told.contains("changeDownloadState com.example.game"));
        told.clear();
        // The first pause and resume after the installer results is expected not to tell
        // gameComesToForeground; only the next one does.
        controller.pause().resume();
        assertFalse(told.contains("gameComesToForeground"));
        controller.pause().resume();
        assertTrue(told.contains("gameComesToForeground"));
    }

    @Test
    public void apkDownloadInstallFailureAndVersionDialog() throws Exception {
        AppActivity.ToDownLoadApk(serve("/u.apk", new byte[] {1, 2}) + "u.apk");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Points at the file the download above is expected to have written, files/apk/update.apk.
        AppActivity.InstallUpdateFile(new File(activity.getFilesDir(), "apk/update.apk").getPath());
        idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        // Nothing listens on loopback port 1, so the download fails and the failure toast comes
        // from the worker, which idleUntil waits for.
        AppActivity.ToDownLoadApk("http://127.0.0.1:1/none.apk");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        AppActivity.ToShowVersion("1.2.3");
        idle();
        assertEquals("当前版本号1.2.3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void smallCalls() {
        AppActivity.savepath("/data/game");
        // savepath stores its argument under the key path in the preferences file also named path.
        assertEquals("/data/game", app.getSharedPreferences("path", Context.MODE_PRIVATE).getString("path", null));
        AppActivity.luaprint("hello lua");
        assertEquals("hello lua", ShadowLog.getLogsForTag("luaprint..........").get(0).msg);
        // The text is expected to start with CR LF followed by the exception's toString.
        assertTrue(AppActivity.getErrorInfoFromException(new IllegalStateException("boom"))
                .startsWith("\r\njava.lang.IllegalStateException: boom"));
        assertEquals("false", AppActivity.getIsWeChatInstall());
    }

    @Test
    public void luajavabridgeUserInfoAndSdcardStorage() {
        Luajavabridge.setUserInfo("name", "uid", "face", "1");
        // Null arguments leave the stored value as it was, while an empty string replaces it, so
        // the name stays name and the user id becomes empty.
        Luajavabridge.setUserInfo(null, "", null, null);
        assertEquals("name", Luajavabridge.getName());
        assertEquals("", Luajavabridge.getUserID());
        assertEquals(1, Luajavabridge.getAppVersionCode());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted the write reports 1; once mounted it reports 0, values read back
        // by key, and a key never written reads as null.
        assertEquals(1, Luajavabridge.writeSDcard("a", "1"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(1, Luajavabridge.IsExistsSDcard());
        assertEquals(0, Luajavabridge.writeSDcard("a", "1"));
        assertEquals(0, Luajavabridge.writeSDcard("b", "2"));
        assertEquals("1", Luajavabridge.readSDcard("a"));
        assertEquals("2", Luajavabridge.readSDcard("b"));
        assertNull(Luajavabridge.readSDcard("c"));

        // startActivityEx is expected to start a view of the url and then exit with status 0,
        // which ExitTrap catches so the test keeps running.
        assertEquals(Integer.valueOf(0), ExitTrap.exitStatusOf(() -> Luajavabridge.startActivityEx("https://example.com/pay?id=7")));
        assertEquals(Uri.parse("https://example.com/pay?id=7"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void weChatConfigAndImages() throws Exception {
        WeChatExtension.app_secret = "old";
        // register is expected to overwrite app_secret from its own config, so the stale value set
        // just before must be replaced.
        WeChatExtension.register();
        assertEquals("wechat-app-secret", WeChatExtension.app_secret);

        File shot = new File(activity.getFilesDir(), "screen_shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A 2000 by 1000 JPEG comes back halved to 1000 by 500, keeping its aspect ratio.
        Bitmap scaled = WeChatExtension.getImage(shot.getPath());
        assertEquals(1000, scaled.getWidth());
        assertEquals(500, scaled.getHeight());
        // A missing file still yields a bitmap, 48 pixels wide, instead of null.
        assertEquals(48, WeChatExtension.getImage("/missing/screen.jpg").getWidth());
        byte[] jpeg = WeChatExtension.bmpToByteArray(scaled, true);
        // FF D8 is the JPEG start-of-image marker; passing true also recycles the source bitmap,
        // which the last assertion checks.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(scaled.isRecycled());
    }
}
