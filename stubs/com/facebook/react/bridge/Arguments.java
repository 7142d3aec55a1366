// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value instanceof Bundle ? fromBundle((Bundle) value) : value);
        }
        return map;
    }
}
