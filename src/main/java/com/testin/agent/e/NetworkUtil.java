/*
 * Checks for a connected active network and builds request URLs from the configured server
 * address.
 */
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.a.AgentApplication;

public class NetworkUtil {
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 配置的服务器地址加上 path
	public static String getUrl(String path) {
		return AgentApplication.config.getServerUrl() + path;
	}
}
