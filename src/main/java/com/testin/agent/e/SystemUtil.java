/*
 * Holds the timestamp for the next record and offers a Wi-Fi check and stack-trace text. The time
 * is stored rather than read live, so until setTime is called it stays at class-load time.
 */
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.a.AgentApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtil {
	private static long time = System.currentTimeMillis();

	// 下一条记录的时间，null 表示当前时间
	public static void setTime(Long t) {
		time = t == null ? System.currentTimeMillis() : t;
	}

	public static long getTime() {
		return time;
	}

	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) AgentApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a connected Wi-Fi network counts; a connected mobile network returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getStackTrace(Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
