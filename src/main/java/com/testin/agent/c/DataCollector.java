/*
 * Fills the shared AgentApplication.deviceInfo in place with model, OS release, package name and
 * app version, which ErrorUtil.buildContent copies into reports.
 */
package com.testin.agent.c;

import android.content.Context;
import android.os.Build;

import com.testin.agent.a.AgentApplication;

public class DataCollector {
	public static void collect(Context context) {
		DeviceInfo info = AgentApplication.deviceInfo;
		info.model = Build.MODEL;
		info.osVersion = Build.VERSION.RELEASE;
		info.packageName = context.getPackageName();
		try {
			// A failed package lookup leaves appVersion as it was.
			info.appVersion = context.getPackageManager().getPackageInfo(info.packageName, 0).versionName;
		} catch (Exception e) {
		}
	}
}
