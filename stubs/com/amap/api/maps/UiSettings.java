// Stand-in for the AMap 3D map SDK (see README): its native GL renderer does not run on the JVM.
package com.amap.api.maps;

/**
 * Nothing is drawn, so the map's controls have no state to keep.
 */
public class UiSettings {

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
