// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JavaScript side is a recorder: each call made on a JS module is kept, as its arguments, in
 * the order made, and logged.
 */
public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> jsCalls = new ArrayList<>();
    private Activity currentActivity;
    private boolean destroyed;

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
        destroyed = true;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Here this is true from construction until onHostDestroy, with no instance to check; React
     * Native also returns false while no catalyst instance exists.
     */
    public boolean hasActiveCatalystInstance() {
        return !destroyed;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        // Unlike React Native, where each call is sent on to JavaScript, nothing runs on the other
        // side; every proxy method returns null.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    jsCalls.add(args);
                    Log.i("ReactNativeJS", method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    public List<Object[]> getJSCalls() {
        return jsCalls;
    }
}
