/*
 * Bridges Huawei HMS push to JavaScript as the native module "HuaWeiPush". The constructor stores
 * itself in a static field so HuaWeiPushMessageReceiver can reach it. It also ties a local
 * receiver for "huaWei.push" broadcasts to the host lifecycle: the receiver is registered on
 * resume and removed on pause and on destroy. Each broadcast's extras become a map emitted to JS
 * through sendEvent. The JS methods call HMSAgent to connect, fetch or delete the token and read
 * the push state; their handlers only log result codes, while push data itself reaches JS through
 * the receiver's broadcasts or direct sendEvent calls.
 */
package com.evveno.o2o.delivery.rn.push.huawei;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HuaWeiPushModule extends ReactContextBaseJavaModule {
    private static String TAG = "HuaWeiPush";
    private ReactApplicationContext mContext;
    /**
     * Overwritten by every new module instance; it stays null until the first module is
     * constructed, which callers of getInstance must check.
     */
    private static HuaWeiPushModule instance = null;

    public HuaWeiPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        instance = this;
        mContext = reactContext;

        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Converts every extra, including the nested "extra" bundle and the "type" tag,
                // into the event map.
                WritableMap params = Arguments.fromBundle(intent.getExtras());
                sendEvent(params);
            }
        };
        final LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(reactContext);

        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // Registered on every resume, paired with the unregister on pause, so broadcasts
                // are delivered only while the host is in the foreground.
                mgr.registerReceiver(receiver, new IntentFilter("huaWei.push"));
            }

            @Override
            public void onHostPause() {
                try {
                    mgr.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    Log.e(HuaWeiPushModule.class.getName(), "receiver not registered", e);
                }
            }

            @Override
            public void onHostDestroy() {
                try {
                    mgr.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    Log.e(HuaWeiPushModule.class.getName(), "receiver not registered", e);
                }
            }
        });
    }

    public static HuaWeiPushModule getInstance() {
        return instance;
    }


    /**
     * 获取token
     */
    @ReactMethod
    public void getToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                // A return code of 0 is treated as success; either way the code is only logged.
                if (rtnCode == 0)
                    Log.e(TAG, "获取Token成功");
                else
                    Log.e(TAG, "获取Token失败");
            }
        });
    }

    /**
     * 删除token
     */
    @ReactMethod
    public void deleteToken(String token) {
        // A null or empty token is ignored without calling HMSAgent.
        if (!TextUtils.isEmpty(token)) {
            HMSAgent.Push.deleteToken(token, new DeleteTokenHandler() {
                @Override
                public void onResult(int rtnCode) {
                    if (rtnCode == 0)
                        Log.e(TAG, "删除Token成功");
                    else
                        Log.e(TAG, "删除Token失败");
                }
            });
        }
    }

    /**
     * 获取Push连接状态
     */
    @ReactMethod
    public void getPushStatus() {
        HMSAgent.Push.getPushState(new GetPushStateHandler() {
            @Override
            public void onResult(int rstCode) {
            }
        });
    }

    @ReactMethod
    public void registerPush() {
        // Both init and connect use the activity current at call time; the connect result code is
        // only logged.
        HMSAgent.init(mContext.getCurrentActivity());
        HMSAgent.connect(mContext.getCurrentActivity(), new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.e(TAG, "HMS connect end:" + rst);
            }
        });
    }

    @ReactMethod
    public void clearAllNotification() {
        NotificationManager notificationManager = (NotificationManager) getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app currently shows, not only push notifications.
        notificationManager.cancelAll();
    }

    @Override
    public String getName() {
        return "HuaWeiPush";
    }

    public void sendEvent(WritableMap params) {
        ReactApplicationContext c = getReactApplicationContext();
        // Emits only while the JS runtime is active; otherwise the event is dropped without error.
        if (c.hasActiveCatalystInstance()) {
            c.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("huaWei.push", params);
        }
    }
}
