/*
 * Stand-in for vivo's sign-in and billing SDK (a sign-in and billing service is not rebuilt here).
 * It answers on the UI thread as the real one does: login cancels and pay answers unpaid unless a
 * test's own call set an account or a paid result; exit shows a two-button dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
	private static final String TAG = "VivoUnionSDK";
	private static final Handler sUiThread = new Handler(Looper.getMainLooper());
	private static VivoAccountCallback sAccountCallback;
	private static String sUserName;
	private static String sOpenId;
	private static String sAuthToken;
	private static boolean sPaid = false;
	public static String appId;
	public static VivoPayInfo lastPayInfo;
	public static VivoRoleInfo lastRoleInfo;

	public static void initSdk(Context context, String id, boolean debug) {
		appId = id;
		Log.d(TAG, "initSdk " + id);
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		sAccountCallback = callback;
	}

	// For tests only: the account the next login signs in with; a null openId cancels the login.
	public static void setAccount(String userName, String openId, String authToken) {
		sUserName = userName;
		sOpenId = openId;
		sAuthToken = authToken;
	}

	// For tests only: whether the next payments succeed.
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	// For tests only: the user signs out on vivo's side.
	public static void logoutAccount() {
		sAccountCallback.onVivoAccountLogout(0);
	}

	public static void login(Activity activity) {
		sUiThread.post(new Runnable() {
			@Override
			public void run() {
				if (sOpenId == null) {
					sAccountCallback.onVivoAccountLoginCancel();
				} else {
					sAccountCallback.onVivoAccountLogin(sUserName, sOpenId, sAuthToken);
				}
			}
		});
	}

	public static void pay(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
		lastPayInfo = payInfo;
		Log.d(TAG, "pay " + payInfo.transNo + " " + payInfo.productPrice);
		sUiThread.post(new Runnable() {
			@Override
			public void run() {
				callback.onVivoPayResult(payInfo.transNo, sPaid, sPaid ? "success" : "unpaid");
			}
		});
	}

	public static void exit(Activity activity, final VivoExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitConfirm();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitCancel();
					}
				}).show();
	}

	public static void reportRoleInfo(VivoRoleInfo roleInfo) {
		lastRoleInfo = roleInfo;
		Log.d(TAG, "reportRoleInfo " + roleInfo.roleId + " " + roleInfo.level + " " + roleInfo.coinNum);
	}
}
