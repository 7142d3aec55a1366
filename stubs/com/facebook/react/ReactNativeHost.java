// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /**
     * Does the instance manager's part: a new React context holding every package's native
     * modules and view managers.
     */
    public ReactApplicationContext createReactContext() {
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : getPackages()) {
            reactContext.addPackage(reactPackage);
        }
        return reactContext;
    }
}
