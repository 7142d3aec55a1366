/*
 * Plugs the crash-handling module into the bridge, building a new module bound to the given
 * context on each call.
 */
package com.evveno.o2o.delivery.rn.exceptionhandler;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers ExceptionHandlerModule; this package supplies no view managers.
 */
public class ExceptionHandlerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ExceptionHandlerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list rather than null lets the bridge iterate it, but the shared list cannot be
        // added to.
        return Collections.emptyList();
    }
}
