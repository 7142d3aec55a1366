/*
 * Registers RCTAMap3DView with React Native under the JS name AMapView, creating one view per JS
 * instance and forwarding the zoomLevel and showsUserLocation props to its setters. It also
 * declares the two bubbling events the view emits, mapping each native event name to the JS
 * handler prop that receives it.
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class RCTAMap3DManager extends SimpleViewManager<RCTAMap3DView> {

    @Override
    public String getName() {
        return "AMapView";
    }

    @Override
    protected RCTAMap3DView createViewInstance(ThemedReactContext context) {
        return new RCTAMap3DView(context);
    }

    /**
     * The view only stores this value; it takes effect when the view next attaches and builds its
     * map.
     */
    @ReactProp(name = "zoomLevel", defaultFloat = 10.0f)
    public void setZoom(RCTAMap3DView view, float zoom) {
        view.setZoom(zoom);
    }

    @ReactProp(name = "showsUserLocation", defaultBoolean = false)
    public void setShowsUserLocation(RCTAMap3DView view, boolean showsUserLocation) {
        view.setShowsUserLocation(showsUserLocation);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // topMapLoaded reaches JS as onMapLoaded, while onMarkerViewRoutePress keeps the same name
        // on both sides.
        return MapBuilder.<String, Object>builder()
                .put("topMapLoaded", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onMapLoaded")))
                .put("onMarkerViewRoutePress", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onMarkerViewRoutePress")))
                .build();
    }


}
