/*
 * Handles the push client's callbacks and forwards the two events it uses to the app through
 * MyApplication.sendMessage, tagging each with a what code so the receiver can tell them apart.
 */
package org.cocos2dx.extension.getui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvanix.sdk.MyApplication;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 接收推送服务事件: 透传消息的payload为what 0, clientid为what 1, 交给MyApplication的Handler
 */
public class DemoIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> clientid = " + clientid);
        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset; a null payload sends nothing.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            sendMessage(data, 0);
        }
    }

    private void sendMessage(String data, int what) {
        // Message.obtain reuses a pooled message instead of allocating one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        MyApplication.sendMessage(msg);
    }
}
