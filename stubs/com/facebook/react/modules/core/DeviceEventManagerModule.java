// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.modules.core;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
