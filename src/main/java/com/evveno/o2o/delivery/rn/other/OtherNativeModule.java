/*
 * Exposes three bridge methods under the name OtherNative, each forwarding to a shared helper.
 * JSON common params go to the MyHttpClient singleton, a location map is flattened to string pairs
 * and posted, and the ring call passes its raw text on with the app context. OtherNativeTest shows
 * the location post carrying the hash_code and area_id that setHttpCommonParams stored earlier.
 */
package com.evveno.o2o.delivery.rn.other;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.evveno.o2o.delivery.common.Common;
import com.evveno.o2o.delivery.common.MyHttpClient;
import com.evveno.o2o.delivery.common.UrlConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * JS entry to the common helpers: signed requests and the new-order ring.
 */
public class OtherNativeModule extends ReactContextBaseJavaModule {

    public OtherNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "OtherNative";
    }

    @ReactMethod
    public void setHttpCommonParams(String params) {
        MyHttpClient.getInstance().setHttpCommonParams(params);
    }

    /**
     * 上报位置: the map's entries are sent as strings.
     */
    @ReactMethod
    public void updateLocation(ReadableMap location) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : location.toHashMap().entrySet()) {
            // String.valueOf turns every value into text, so a double 31.2 goes out as "31.2" and
            // a null value as "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MyHttpClient.getInstance().post(UrlConstant.UPDATE_LOCATION, params);
    }

    @ReactMethod
    public void playRing(String extra) {
        Common.playRing(getReactApplicationContext(), extra);
    }
}
