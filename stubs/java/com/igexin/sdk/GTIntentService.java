/*
 * Stand-in for Getui push (not rebuilt here): the base of the service that receives the push
 * client's id and its messages.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
