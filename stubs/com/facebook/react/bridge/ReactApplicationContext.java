// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /**
     * Registers a package's modules and view managers under their names, as JavaScript finds them.
     */
    public void addPackage(ReactPackage reactPackage) {
        for (NativeModule module : reactPackage.createNativeModules(this)) {
            // A duplicate name silently replaces the earlier module; React Native throws.
            nativeModules.put(module.getName(), module);
        }
        for (ViewManager viewManager : reactPackage.createViewManagers(this)) {
            viewManagers.put(viewManager.getName(), viewManager);
        }
    }

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }
}
