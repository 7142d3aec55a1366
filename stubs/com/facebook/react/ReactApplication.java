// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
