/*
 * Receives Huawei push callbacks (token, pass-through message, notification event, connection
 * state) and forwards them to React Native. Each callback updates the instance fields token,
 * mMessage or mPushState. broadcastMessage then sends all three, plus a type tag, as a local
 * "huaWei.push" broadcast, which HuaWeiPushModule's receiver turns into a JS event.
 * HuaWeiPushModule only listens while its host is resumed, so pass-through messages that arrive
 * while the activity is not visible skip the broadcast and go straight to
 * HuaWeiPushModule.sendEvent. Values from earlier callbacks appear in later payloads only when the
 * same receiver instance handles both.
 */
package com.evveno.o2o.delivery.rn.push.huawei;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.huawei.hms.support.api.push.PushReceiver;
import com.evveno.o2o.delivery.MainApplication;
import com.evveno.o2o.delivery.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiPushMessageReceiver extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    public static final String ACTION_UPDATEUI = "action.updateUI";
    /**
     * Last token, message and connection state seen by this instance; all three are sent with
     * every broadcast, and they stay null or false until a callback sets them.
     */
    private String token;
    private String mMessage;
    private boolean mPushState;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e(TAG, "得到Token为:" + token);
        this.token = token;
        broadcastMessage(context, "TOKEN");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Decoded as UTF-8; any failure here or while forwarding is caught and printed, and
            // the method still returns false.
            mMessage = new String(msg, "UTF-8");
            Log.e(TAG, "收到PUSH透传消息,消息内容为:" + mMessage);

            // While the activity is visible the module's receiver is registered, so the broadcast
            // path reaches JS; otherwise the event is sent directly.
            if (MainApplication.isActivityVisible()) {
                broadcastMessage(context, "PUSH_MSG");
            } else {
                HuaWeiPushModule pushModule = HuaWeiPushModule.getInstance();
                // The module instance is null until React Native has created HuaWeiPushModule; in
                // that case the message is only logged and not forwarded.
                if (pushModule != null) {
                    WritableMap params = Arguments.createMap();
                    params.putString("token", token);
                    params.putString("message", mMessage);
                    params.putBoolean("pushState", mPushState);
                    params.putString("type", "PUSH_MSG");
                    pushModule.sendEvent(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

       return false;
    }

    private void showNotification(Context context, String title, String contents, Intent action) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode = (int) System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(contents);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(action);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(requestCode, builder.build());
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // Only notification-open and button-click events replace mMessage with the flattened
        // "pushMsg" payload; other events rebroadcast whatever message was stored before.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            mMessage = parseMessage(extras.getString("pushMsg"));
        }
        broadcastMessage(context, "EVENT");

        // 0 is the default when the extras carry no id, so the cancel call only runs for a real
        // notification id.
        int notifyId = extras.getInt("pushNotifyId", 0);
        Log.e(TAG, "收到通知栏消息点击事件,notifyId:" + notifyId + ",message:" + mMessage);
        if (notifyId != 0) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notifyId);
        }

        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.e(TAG, "Push连接状态为:" + pushState);
        mPushState = pushState;
        broadcastMessage(context, "PUSH_STATE");
    }

    /**
     * Merges a JSON array of objects into one object, with later keys overwriting earlier ones:
     * [{"a":"1"},{"b":"2"},{"a":"3"}] gives {"a":"3","b":"2"}. On malformed JSON the keys
     * collected so far are returned, which can be "{}".
     */
    private String parseMessage(String messageStr) {
        JSONObject messageJson = new JSONObject();
        try {
            JSONArray messageArr = new JSONArray(messageStr);
            if (messageArr.length() > 0) {
                for (int i = 0; i < messageArr.length(); i++) {
                    JSONObject obj = messageArr.getJSONObject(i);
                    Iterator<String> iter = obj.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        messageJson.put(key, obj.getString(key));
                    }
                }
            }
        } catch (JSONException ignore) {
        }
        return messageJson.toString();
    }

    /**
     * Takes a snapshot of the three cached fields at call time, so the broadcast reflects state as
     * of this callback.
     */
    private void broadcastMessage(Context context, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("message", mMessage);
        bundle.putBoolean("pushState", mPushState);

        broadcastMessage(context, msg, bundle);
    }

    /**
     * Tags the bundle with its type. A HashMap<String,String> stored under "extra" is copied into
     * a nested Bundle of strings. Bundles built by the two-argument overload never contain
     * "extra", so that branch is skipped for them.
     */
    private void broadcastMessage(Context context, String msg, Bundle bundle) {
        bundle.putString("type", msg);
        HashMap<String, String> extras = (HashMap<String, String>) bundle.getSerializable("extra");
        if (null != extras) {
            Bundle b = new Bundle(); //转换一下bundle
            for (String key: extras.keySet()) {
                String value = extras.get(key);
                b.putString(key, value);
            }
            bundle.putBundle("extra", b);
        }

        Intent intent = new Intent("huaWei.push");
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers only to receivers registered in this process, here the
        // one HuaWeiPushModule registers for "huaWei.push".
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
