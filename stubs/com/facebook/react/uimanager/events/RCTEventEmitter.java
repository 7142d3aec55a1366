// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nullable;

/**
 * React Native's RCTEventEmitter also declares receiveTouches; this stub does not.
 */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event);
}
