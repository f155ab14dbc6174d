/*
 * Supplies a fixed report timeout of 30000 ms whatever context is passed.
 */
package com.testin.agent.e;

import android.content.Context;

public class DeviceUtil {
	// 上报请求的超时，毫秒
	public static int getTimeout(Context context) {
		return 30000;
	}
}
