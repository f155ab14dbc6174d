/*
 * Stand-in for Getui's push client (a push service is not rebuilt here). initialize starts the
 * app's push service and makes a client id; the registered intent service gets that id and every
 * message pushed to it, on the main thread.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
	private static final String TAG = "PushManager";
	private static final PushManager sInstance = new PushManager();
	private final Handler mMainThread = new Handler(Looper.getMainLooper());
	private Context mContext;
	private String mClientId;
	private Class mIntentService;

	public static PushManager getInstance() {
		return sInstance;
	}

	public void initialize(Context context, Class userPushService) {
		mContext = context;
		mClientId = UUID.randomUUID().toString().replace("-", "");
		context.startService(new Intent(context, userPushService));
		Log.d(TAG, "initialize " + mClientId);
		if (mIntentService != null) {
			deliverClientId();
		}
	}

	public void registerPushIntentService(Context context, Class intentService) {
		mIntentService = intentService;
		if (mClientId != null) {
			deliverClientId();
		}
	}

	public boolean bindAlias(Context context, String alias) {
		Log.d(TAG, "bindAlias " + alias);
		return mClientId != null;
	}

	public boolean unBindAlias(Context context, String alias, boolean isSeff) {
		Log.d(TAG, "unBindAlias " + alias);
		return mClientId != null;
	}

	// A message pushed to this client, as the push server would send it.
	public void receivePush(final byte[] payload) {
		mMainThread.post(new Runnable() {
			@Override
			public void run() {
				intentService().onReceiveMessageData(mContext, new GTTransmitMessage(payload));
			}
		});
	}

	private void deliverClientId() {
		mMainThread.post(new Runnable() {
			@Override
			public void run() {
				intentService().onReceiveClientId(mContext, mClientId);
			}
		});
	}

	private GTIntentService intentService() {
		try {
			return (GTIntentService) mIntentService.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
