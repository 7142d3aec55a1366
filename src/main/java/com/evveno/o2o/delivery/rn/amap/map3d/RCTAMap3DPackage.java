/*
 * Hands the bridge the 3D map's native module and view manager. Each call builds new instances:
 * the module is bound to the given context, while the view manager is built without one.
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers AMap3DModule and the AMapView view manager.
 */
public class RCTAMap3DPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new RCTAMap3DModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new RCTAMap3DManager());
    }
}
