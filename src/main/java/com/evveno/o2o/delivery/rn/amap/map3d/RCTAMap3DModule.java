/*
 * Exposes map operations to JavaScript as the AMap3DModule native module: marker-type constants, a
 * toast helper, and calls that find an RCTAMap3DView by its React tag and act on it. Each map call
 * switches to the current activity's UI thread. getMyLocation reports its result through a
 * promise; the other calls return nothing and do nothing when the activity or view is missing.
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.evveno.o2o.delivery.common.Constant;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RCTAMap3DModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;

    public RCTAMap3DModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AMap3DModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // JS passes these values as a marker's iconType so that the view's addMarker picks the
        // matching icon.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("MARKER_MERCHANT", Constant.MARKER_MERCHANT);
        constants.put("MARKER_USER", Constant.MARKER_USER);
        constants.put("MARKER_BUY", Constant.MARKER_BUY);
        return constants;
    }

    @ReactMethod
    public void show(String message, int duration) {
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

    /**
     * Map calls look the view up by its React tag on the UI thread, because map and view objects
     * must be touched there; a missing activity or view is silently ignored.
     */
    @ReactMethod
    public void destroyMapView(final int viewTag) {
        final Activity activity = this.reactContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            RCTAMap3DView amapView = activity.findViewById(viewTag);
            if (amapView != null) {
                amapView.destroyMapView();
            }
        });
    }

    @ReactMethod
    public void addMarker(final int viewTag, final ReadableMap marker) {
        final Activity activity = this.reactContext.getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            RCTAMap3DView amapView = activity.findViewById(viewTag);
            if (amapView != null) {
                amapView.addMarker(marker);
            }
        });
    }

    @ReactMethod
    public void getMyLocation(final int viewTag, final Promise promise) {
        // A missing activity, a missing view or a null location rejects the promise with code "1".
        final Activity activity = this.reactContext.getCurrentActivity();
        if (activity == null) {
            promise.reject("1","没有获取到位置");
            return;
        }
        activity.runOnUiThread(() -> {
            RCTAMap3DView amapView = activity.findViewById(viewTag);
            // The promise is settled on the UI thread; on success it resolves to a map with
            // latitude and longitude keys.
            WritableMap location = amapView != null ? amapView.getMyLocation() : null;
            if (location != null) {
                promise.resolve(location);
            } else {
                promise.reject("1","没有获取到位置");
            }
        });
    }

}
