// Stand-in for the AMap 3D map SDK (see README): its native GL renderer does not run on the JVM.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class BitmapDescriptorFactory {
    /**
     * The application, set by the first MapView; resources are read from it.
     */
    public static Context context;

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    /**
     * A square in the given hue (0 to 360).
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{hue, 1, 1}));
        return new BitmapDescriptor(bitmap);
    }
}
