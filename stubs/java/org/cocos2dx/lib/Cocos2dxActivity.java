/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine and its renderer are not rebuilt
 * here). It shows the GL view stand-in and runs GL-thread work through it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	public void runOnGLThread(Runnable pRunnable) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(pRunnable);
	}
}
