/*
 * Stand-in for the engine's native helper PSNative: only the calls the game makes.
 */
package org.cocos2dx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PSNative {
	private static final int REQUEST_CAMERA = 2;
	private static Activity mActivity = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	// true when CAMERA is granted; otherwise asks for it and answers false
	public static boolean checkCameraPermission() {
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		return false;
	}
}
