/*
 * Checks the UI-facing calls of AppActivity and GameSDK: toasts and alerts, the in-game web view,
 * vibration, avatar selection with crop, QR scanning, the region picker and joining a QQ group.
 * Flows that go through another activity start it for result. nextForResult idles and takes the
 * started intent, the test builds that activity from the intent and drives its views, then hands
 * its result code and intent back to AppActivity with receiveResult. What reaches the engine is
 * read from told, and Lua bridge calls from the Cocos2dxLuaJavaBridge log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.belvanix.sdk.GameSDK;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mrwujay.cascade.activity.RegionActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import zxing.android.scanner.CaptureActivity;
import zxing.android.scanner.camera.CameraManager;

/** Toast, alert, web view, vibration, avatar, QR scan, region picker and QQ group. */
public class UiCallsTest extends GameTestBase {

    @Test
    public void toastsAndAlertWhoseOkCallsLua() {
        AppActivity.ToShowToast("你好");
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // showToast only shows while bShwoToast is true; it is reset straight after because the
        // flag is static and would carry into other tests.
        GameSDK.bShwoToast = true;
        GameSDK.showToast("sdk toast");
        GameSDK.bShwoToast = false;
        assertEquals("sdk toast", ShadowToast.getTextOfLatestToast());

        AppActivity.showAlertDialog("提示", "内容", 7);
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容", shadowOf(alert).getMessage());
        // Clicking OK is expected to call Lua function 7 with CLICKED and then release it, so the
        // handle is freed after one use.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 7 CLICKED"));
        assertTrue(logged("Cocos2dxLuaJavaBridge", "releaseLuaFunction 7"));
    }

    @Test
    public void webViewLoadsClosesOnCloseLinkAndGoesBack() {
        AppActivity.openWebView("https://example.org/a");
        idle();
        WebView page = (WebView) activity.m_webView.getView();
        assertEquals("https://example.org/a", page.getUrl());
        // Calling the client directly is expected to make the page load the new url itself instead
        // of handing it elsewhere.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/b");
        assertEquals("https://example.org/b", page.getUrl());
        shadowOf(page).pushEntryToHistory("https://example.org/a");
        shadowOf(page).pushEntryToHistory("https://example.org/b");
        // With history, back goes to the previous page; with none left, the second back closes the
        // web view and clears m_webView.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("https://example.org/a", page.getUrl());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNull(activity.m_webView);

        AppActivity.openWebView("https://example.org/a");
        idle();
        page = (WebView) activity.m_webView.getView();
        // A close: url closes the web view instead of loading.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "close:web");
        assertNull(activity.m_webView);
    }

    @Test
    public void vibrateAndShake() {
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE));
        AppActivity.vibrate(400);
        assertEquals(400, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
        AppActivity.cancelVibrate();
        assertFalse(vibrator.isVibrating());
        AppActivity.StartShake("1");
        // A repeat index of 0 loops the pattern from its start until cancelled, and "0" stops it.
        assertEquals(0, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());
        AppActivity.StartShake("0");
        assertFalse(vibrator.isVibrating());
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour makes an image that BitmapFactory can decode on the other side.
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private IntentForResult nextForResult() {
        // Activity starts are posted to the main looper, so idle must run before the next started
        // activity can be read.
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void albumPickIsCroppedIntoMyIcon() {
        AppActivity.ToSelectIcon();
        idle();
        // Item 0 of the choice dialog picks from the album; item 1, used in the next test, takes a
        // photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult pick = nextForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/1");
        // The shadow resolver serves these bytes for the picked uri, so the crop step reads a 200
        // by 100 image.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png(200, 100)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult cropIntent = nextForResult();
        Activity crop = Robolectric.buildActivity(org.cocos2dx.extension.cropImage.CropImage.class, cropIntent.intent).setup().get();
        // The crop screen's root holds the image at child 0 and a button row at child 1; the
        // second button in that row confirms.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        shadowOf(activity).receiveResult(cropIntent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(told.contains("IconSelectReturn MyIcon.png"));
        Bitmap icon = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "MyIcon.png").getPath());
        // The 200 by 100 pick is expected to come back as a 100 by 100 icon saved as MyIcon.png in
        // the files dir.
        assertEquals(100, icon.getWidth());
        assertEquals(100, icon.getHeight());
    }

    @Test
    public void cameraGoesThroughTheFileProviderAndOldCropCodesReturnTheIcon() {
        AppActivity.ToSelectIcon();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult camera = nextForResult();
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content uri of the app's FileProvider, whose cache GameTestBase
        // clears so the uri resolves to this test's files dir.
        assertEquals("com.belvanix.sdk.provider", output.getAuthority());

        told.clear();
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("crop", "true")); // no bitmap came back
        // Codes 4 and 5 with a bitmap each save and report the icon once; the call without a
        // bitmap reports nothing, so the count is 2.
        assertEquals(2, told.stream().filter("IconSelectReturn MyIcon.png"::equals).count());
    }

    @Test
    public void qrScanResultReachesTheGame() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://example.org/qr", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap frame = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Copies the QR matrix into a bitmap, black where a module is set, which the camera
        // manager then gives the scanner as its frame.
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        CameraManager.setFrame(frame);
        AppActivity.StartScanQRCode();
        IntentForResult scan = nextForResult();
        // Building CaptureActivity is expected to decode that frame and leave the text as its
        // result.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(told.contains("ScanQRCodeReturn https://example.org/qr"));
    }

    @Test
    public void regionChoiceReachesTheGame() {
        AppActivity.ToSelectReegionalism();
        IntentForResult pick = nextForResult();
        Activity region = Robolectric.buildActivity(RegionActivity.class, pick.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) region.findViewById(android.R.id.content)).getChildAt(0);
        // Each spinner's choice refills the next one, so idle runs after every selection before
        // the next is set.
        for (int i = 0; i < 2; i++) {
            ((Spinner) layout.getChildAt(i)).setSelection(1);
            idle();
        }
        // Child 3 of the layout is the confirm button, which finishes the picker with the chosen
        // postcode, province, city and district.
        layout.getChildAt(3).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertTrue(told.toString(), told.contains("ReegionalismReturn 518052 广东省 深圳市 南山区"));
    }

    @Test
    public void qqGroupOpensTheJoinLinkOrToastsWhenNothingHandlesIt() {
        AppActivity.joinQQGroup();
        // The first call starts the join activity from the application context with the QQ join
        // link.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // checkActivities(true) makes starting an activity that nothing handles throw, which
        // joinQQGroup is expected to catch and turn into the toast checked below.
        shadowOf(app).checkActivities(true);
        AppActivity.joinQQGroup();
        idle();
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }
}
