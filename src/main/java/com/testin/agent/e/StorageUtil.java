/*
 * Locates the report store as the "testin" folder under the app's private files directory; init
 * creates it when absent.
 */
package com.testin.agent.e;

import android.content.Context;

import java.io.File;

// 未发送记录的目录，ErrorUtil.save 与 ReportCache 共用
public class StorageUtil {
	public static void init(Context context) {
		getDir(context).mkdirs();
	}

	public static File getDir(Context context) {
		return new File(context.getFilesDir(), "testin");
	}
}
