// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Starts the application's React context and passes the activity's resume, pause and destroy on
 * to it.
 */
public abstract class ReactActivity extends Activity {
    private ReactApplicationContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate builds a fresh context; React Native's host keeps one instance manager
        // across activities.
        reactContext = ((ReactApplication) getApplication()).getReactNativeHost().createReactContext();
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactContext.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactContext.onHostDestroy();
    }
}
