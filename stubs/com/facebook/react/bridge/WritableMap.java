// Stand-in for React Native (see README): its bridge is native code that cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The maps that pass between Java and JavaScript, kept here as a plain Java map.
 */
public class WritableMap extends HashMap<String, Object> implements ReadableMap {

    @Override
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    @Override
    public ReadableType getType(String name) {
        Object value = get(name);
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof Map) {
            return ReadableType.Map;
        }
        // Any other value, lists included, counts as String; React Native has an Array type.
        return ReadableType.String;
    }

    @Override
    public double getDouble(String name) {
        return ((Number) get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(this);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        put(key, value);
    }
}
