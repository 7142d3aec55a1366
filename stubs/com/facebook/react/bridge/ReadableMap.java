// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    ReadableType getType(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
