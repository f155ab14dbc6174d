/*
 * Stand-in for Tencent's GCloud voice engine (a native service that is not rebuilt here):
 * init answers success and logs what it was given.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();

	public static GCloudVoiceEngine getInstance() {
		return sInstance;
	}

	public int init(Context context, Activity activity) {
		Log.d("GCloudVoiceEngine", "init " + context + " " + activity);
		return 0;
	}
}
