/*
 * Registers HuaWeiPushModule as this package's only native module. Constructing it here creates
 * the static instance and the lifecycle-bound receiver for each ReactApplicationContext. The
 * package supplies no view managers.
 */
package com.evveno.o2o.delivery.rn.push.huawei;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HuaWeiPushPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new HuaWeiPushModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A fresh empty list: this package adds no native UI components.
        return new ArrayList<>();
    }
}
