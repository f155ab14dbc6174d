/*
 * Drives the vivo channel through GameSDK, AppActivity and CSDKVivo against a VivoUnionSDK whose
 * account, last pay info and last role info the tests set and read. login stores an account and
 * calls SDKLogin with told freshly cleared, so told then holds only what that login sent to the
 * game. Pay tests point callbackUrl at the loopback server from serve, which answers the order
 * request and records its query.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvanix.sdk.GameSDK;
import com.sdk.sdkmanager.CSDKManager;
import com.sdk.sdkmanager.CSDKVivo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Arrays;

import org.cocos2dx.testing.ExitTrap;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, pay, pay routing, exit and the role report, through the channel SDK. */
public class SdkChannelTest extends GameTestBase {

    private void login(String openId) {
        VivoUnionSDK.setAccount("player", openId, "token");
        told.clear();
        // idle runs the login callback posted to the main looper before told is read.
        AppActivity.SDKLogin(null);
        idle();
    }

    @Test
    public void channelLoginCancelAndVivoLogout() {
        login("open-1");
        // TextUtils.join puts a space between every argument, so empty strings in the first and
        // last SDKLoginSuccess fields leave a double space and a trailing space.
        assertEquals(Arrays.asList("SDKAtuoLogin 1", "SDKLoginSuccess  open-1 token player "), told);
        login(null);
        // With no open id the login is expected to tell the game nothing.
        assertTrue(told.isEmpty());
        VivoUnionSDK.logoutAccount();
        idle();
        assertEquals(Arrays.asList("SDKAtuoLogin 0", "SDKLogoutSuccess"), told);
    }

    private String order(String callbackUrl) {
        // goodsName and payType are the keys rechargeSDK requires; callbackUrl is where its order
        // request goes.
        return "{\"goodsName\":\"钻石\",\"payType\":1,\"orderNumber\":\"cp-42\",\"price\":\"6\",\"callbackUrl\":\"" + callbackUrl + "\"}";
    }

    @Test
    public void channelPayAsksTheServerForAnOrderThenPaysWithVivo() throws Exception {
        login("open-2");
        VivoUnionSDK.lastPayInfo = null;
        String url = serve("/Payment/vivo_gdds_pay", "{\"respCode\":\"200\",\"accessKey\":\"ak-7\",\"orderNumber\":\"vivo-9\"}".getBytes());
        GameSDK.rechargeSDK(order(url));
        // The pay ends with the failure toast here, so waiting for it ensures the order request
        // and the pay call have both happened.
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The price "6" must be sent as orderAmount 600.00, and the goods name arrives
        // percent-encoded as UTF-8.
        assertTrue(lastQuery, lastQuery.contains("orderAmount=600.00") && lastQuery.contains("cpOrderNumber=cp-42")
                && lastQuery.contains("orderTitle=%E9%92%BB%E7%9F%B3"));
        VivoPayInfo pay = VivoUnionSDK.lastPayInfo;
        assertEquals(Arrays.asList("ak-7", "vivo-9", "open-2", "600", "10000001"),
                Arrays.asList(pay.accessKey, pay.transNo, pay.uid, pay.productPrice, pay.appId));
    }

    @Test
    public void channelPayErrorsShowToasts() throws Exception {
        VivoUnionSDK.lastPayInfo = null;
        GameSDK.rechargeSDK(order(serve("/Payment/vivo_gdds_pay", "{\"respCode\":\"500\"}".getBytes())));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取订单错误", ShadowToast.getTextOfLatestToast());
        // Without goodsName or payType the error toast shows at once, with no request or pay call,
        // so lastPayInfo stays null.
        GameSDK.rechargeSDK("{\"price\":\"6\"}");
        assertEquals("no find key, goodsname or paytype!", ShadowToast.getTextOfLatestToast());
        assertNull(VivoUnionSDK.lastPayInfo);
    }

    @Test
    public void payRoutingByPayType() throws Exception {
        GameSDK.recharge("{\"goodsName\":\"g\",\"payType\":2,\"pay_num\":2,\"orderNumber\":\"1\"}");
        idle();
        // payType 2 is expected to show no toast, while 9 is not routed and gets the toast checked
        // below.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(CSDKManager.GetInstance().IsSDKInstall("wechatpay"));
        assertTrue(CSDKManager.GetInstance().IsSDKInstall("getui"));
        GameSDK.recharge("{\"goodsName\":\"g\",\"payType\":9,\"orderNumber\":\"1\"}");
        idle();
        assertEquals("程序猿GG很忙，还没做~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndConfirmExits() {
        AppActivity.SDKExit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must only dismiss the dialog and keep the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        AppActivity.SDKExit();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming is expected to exit with status 0, which ExitTrap catches; idle runs inside
        // the trap because the exit may come from a posted runnable.
        assertEquals(Integer.valueOf(0), ExitTrap.exitStatusOf(() -> {
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleReportReachesVivo() {
        CSDKVivo.SDKSubmitInfo(1, "12", 0L, "role-9", "3", "500");
        // The arguments are expected to map as the last to coinNum, the second to level and the
        // fourth to roleId.
        assertEquals(Arrays.asList("500", "12", "role-9"), Arrays.asList(VivoUnionSDK.lastRoleInfo.coinNum,
                VivoUnionSDK.lastRoleInfo.level, VivoUnionSDK.lastRoleInfo.roleId));
    }
}
