// Stand-in for the AMap 3D map SDK (see README): its native GL renderer does not run on the JVM.
package com.amap.api.maps;

/**
 * Nothing is drawn, so only the my-location button's state is kept.
 */
public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
