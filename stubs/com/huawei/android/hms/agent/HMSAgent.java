// Stand-in for HMS push (see README): the push service and its SDK are not to be had here.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

/**
 * Plays the push service on this device: it hands out one token until it is deleted, and sends
 * the token and the connection state to the app's PushReceiver by broadcast.
 */
public final class HMSAgent {
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    private static Context context;
    private static boolean connected;
    private static String token;

    public static boolean init(Activity activity) {
        context = activity.getApplicationContext();
        return true;
    }

    /**
     * The activity is ignored; connecting succeeds whenever init ran, with no push service behind
     * it.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        connected = context != null;
        handler.onConnect(connected ? SUCCESS : FAILED);
    }

    private static void sendToApp(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            if (!connected) {
                handler.onResult(FAILED);
                return;
            }
            if (token == null) {
                // The token is made here at random, not issued by the HMS push service.
                token = UUID.randomUUID().toString().replace("-", "");
            }
            handler.onResult(SUCCESS);
            sendToApp(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, token));
        }

        public static void deleteToken(String deleted, DeleteTokenHandler handler) {
            boolean known = connected && deleted.equals(token);
            if (known) {
                token = null;
            }
            handler.onResult(known ? SUCCESS : FAILED);
        }

        public static void getPushState(GetPushStateHandler handler) {
            if (context == null) {
                handler.onResult(FAILED);
                return;
            }
            handler.onResult(SUCCESS);
            sendToApp(new Intent(PushReceiver.ACTION_PUSH_STATE).putExtra(PushReceiver.EXTRA_PUSH_STATE, connected));
        }
    }
}
