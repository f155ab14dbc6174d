/*
 * Stand-in for the engine's network helper PSNetwork: only init, which the game calls.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {
	private static Activity mActivity = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}
}
