/*
 * Supplies the React Native host that builds the app's bridge from four packages, and keeps one
 * process-wide visibility flag that MainActivity writes and anyone can read. The flag is static,
 * so every instance shares it, and it stays false until the first resume.
 */
package com.evveno.o2o.delivery;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.evveno.o2o.delivery.rn.amap.map3d.RCTAMap3DPackage;
import com.evveno.o2o.delivery.rn.exceptionhandler.ExceptionHandlerPackage;
import com.evveno.o2o.delivery.rn.other.OtherNativePackage;
import com.evveno.o2o.delivery.rn.push.huawei.HuaWeiPushPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Set by MainActivity: true between its resume and its pause.
     */
    private static boolean activityVisible;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // MainActivityTest expects the native module names in this same order, so reordering
            // the list changes what it sees.
            return Arrays.<ReactPackage>asList(
                    new HuaWeiPushPackage(),
                    new OtherNativePackage(),
                    new RCTAMap3DPackage(),
                    new ExceptionHandlerPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    static void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }
}
