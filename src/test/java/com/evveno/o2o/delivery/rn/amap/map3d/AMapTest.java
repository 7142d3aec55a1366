/*
 * Drives the map view manager and the map module together through a running MainActivity. Before
 * each test, one map view is created with tag TAG, zoom 15 and user location on, attached to the
 * activity, and the main looper is idled. The tests then reach that map through the module by tag
 * and inspect the resulting AMap, its markers, the info-window views and the events sent to
 * JavaScript. getMyLocation with a tag that has no map rejects with code "1".
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.evveno.o2o.delivery.MainActivity;
import com.evveno.o2o.delivery.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AMapTest {
    /**
     * React tag of the created view. Module calls must pass this number to reach the map, and
     * findViewById(TAG) finds the view because its id is set to it.
     */
    private static final int TAG = 42;
    private MainActivity activity;
    private ReactApplicationContext reactContext;
    private RCTAMap3DModule module;
    private AMap map;

    @Before
    public void showMapView() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = activity.getReactContext();
        module = (RCTAMap3DModule) reactContext.getNativeModules().get("AMap3DModule");
        ViewManager manager = reactContext.getViewManagers().get("AMapView");
        WritableMap props = Arguments.createMap();
        props.putDouble("zoomLevel", 15);
        props.putBoolean("showsUserLocation", true);
        activity.addContentView(manager.createView(TAG, new ThemedReactContext(reactContext, activity), props),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs the work posted to the main thread, so the map has loaded and its load event has
        // been sent before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    /**
     * Builds marker data with untyped put, so tests can pass null, strings or wrong types to probe
     * how addMarker checks its fields.
     */
    private static WritableMap marker(Object lat, Object lng, Object iconType) {
        WritableMap marker = Arguments.createMap();
        marker.put("lat", lat);
        marker.put("lng", lng);
        marker.put("iconType", iconType);
        return marker;
    }

    /** The events the map view sent to JavaScript, as [tag, name, data]. */
    private List<Object[]> viewEvents() {
        List<Object[]> events = new ArrayList<>();
        for (Object[] call : reactContext.getJSCalls()) {
            // Three-element calls are view events; calls of another length, such as the
            // two-element device events, are skipped.
            if (call.length == 3) {
                events.add(call);
            }
        }
        return events;
    }

    private int iconResource(Marker marker) {
        // Resource id that the marker's icon bitmap was decoded from, or -1 when the bitmap was
        // not made from a resource.
        return shadowOf(marker.getOptions().getIcon().getBitmap()).getCreatedFromResId();
    }

    @Test
    public void mapLoadsWithPropsAndMarkerTapOpensInfoWindow() {
        // The props from setup show up on the map: zoom 15, user location on, and location style
        // type 5.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(5, map.getMyLocationStyle().getMyLocationType());
        // The first view event is the load event, and it carries the view's own tag.
        assertEquals("topMapLoaded", viewEvents().get(0)[1]);
        assertEquals(TAG, viewEvents().get(0)[0]);

        // Type 2 with a title and snippet, so tapping the marker moves the camera and opens the
        // custom info window filled with both texts.
        WritableMap data = marker(31.2, 121.5, 2);
        data.putString("title", "张三");
        data.putString("snippet", "人民路1号");
        module.addMarker(TAG, data);
        Marker marker = map.getMapScreenMarkers().get(0);
        map.tapMarker(marker);

        // The camera centres on the marker but keeps zoom 15, so a tap recentres without zooming.
        assertEquals(31.2, map.getCameraPosition().target.latitude, 0);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("人民路1号", ((TextView) activity.findViewById(R.id.snippet)).getText().toString());
        // The map tap that comes with the marker tap leaves the window open.
        assertTrue(marker.isInfoWindowShown());

        // The route button inside the window sends onMarkerViewRoutePress carrying the title and a
        // location map, here with longitude 121.5.
        activity.findViewById(R.id.viewRoute).performClick();
        Object[] routePress = viewEvents().get(1);
        assertEquals("onMarkerViewRoutePress", routePress[1]);
        Map<?, ?> pressed = (Map<?, ?>) routePress[2];
        assertEquals("张三", pressed.get("title"));
        assertEquals(121.5, ((Map<?, ?>) pressed.get("location")).get("longitude"));

        // A tap on the map alone, even at the marker's position, closes the window.
        map.tapMap(marker.getPosition());
        assertFalse(marker.isInfoWindowShown());
    }

    @Test
    public void moduleGivesConstantsShowsAddsLocatesAndDestroys() {
        // MARKER_BUY is 3, the same number that addMarker maps to the buy drawable.
        assertEquals(3, module.getConstants().get("MARKER_BUY"));
        module.show("已接单", Toast.LENGTH_SHORT);
        assertEquals("已接单", ShadowToast.getTextOfLatestToast());

        // Type 1 selects the pick drawable.
        module.addMarker(TAG, marker(30.0, 120.0, 1));
        assertEquals(R.drawable.pick, iconResource(map.getMapScreenMarkers().get(0)));

        List<Object> answers = new ArrayList<>();
        // Records resolved values and rejection codes in call order, so answers.get(i) holds the
        // outcome of the i-th call.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(value);
            }

            @Override
            public void reject(String code, String message) {
                answers.add(code);
            }
        };
        // With no known location, the promise rejects with code "1".
        module.getMyLocation(TAG, promise);
        assertEquals("1", answers.get(0));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        // Giving the shadow LocationManager a last GPS position lets the next call resolve with a
        // map of its coordinates.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        module.getMyLocation(TAG, promise);
        assertEquals(114.3, ((Map<?, ?>) answers.get(1)).get("longitude"));
        // A tag with no map view still rejects with "1", even though a position is now known.
        module.getMyLocation(TAG + 1, promise);
        assertEquals("1", answers.get(2));

        // Destroying by tag removes the map view from the activity.
        module.destroyMapView(TAG);
        assertNull(activity.findViewById(R.id.map));
    }

    /**
     * Detaching the view destroys its MapView; reattaching builds a new one, and a child count of
     * 1 shows the old map was removed rather than kept beside the new one.
     */
    @Test
    public void reattachedViewHoldsOneNewMapAndReleasesTheOld() {
        ViewGroup view = activity.findViewById(TAG);
        ViewGroup parent = (ViewGroup) view.getParent();
        MapView old = activity.findViewById(R.id.map);
        parent.removeView(view);
        assertTrue(old.isDestroyed());
        parent.addView(view);
        assertEquals(1, view.getChildCount());
        assertNotSame(old, activity.findViewById(R.id.map));
    }

    @Test
    public void addMarkerNeedsNumericLatLngAndPicksIconByType() {
        // A null latitude, a string longitude and a missing lng each add nothing, so both lat and
        // lng must be present and numeric.
        module.addMarker(TAG, marker(null, 120.0, 1));
        module.addMarker(TAG, marker(30.0, "120.0", 1));
        WritableMap noLng = marker(30.0, null, 1);
        noLng.remove("lng");
        module.addMarker(TAG, noLng);
        assertTrue(map.getMapScreenMarkers().isEmpty());

        // Type 2 gives send, type 3 gives buy, and both the unknown number 9 and the string "1"
        // fall back to an icon that no resource produced.
        module.addMarker(TAG, marker(30.0, 120.0, 2));
        module.addMarker(TAG, marker(30.0, 120.0, 3));
        module.addMarker(TAG, marker(30.0, 120.0, 9));
        module.addMarker(TAG, marker(30.0, 120.0, "1"));
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(R.drawable.send, iconResource(markers.get(0)));
        assertEquals(R.drawable.buy, iconResource(markers.get(1)));
        assertEquals(-1, iconResource(markers.get(2)));
        assertEquals(-1, iconResource(markers.get(3)));
    }

    /**
     * With neither a title nor a snippet, a tap opens no window, so the route button never
     * appears.
     */
    @Test
    public void markerWithoutTitleOrSnippetOpensNoInfoWindow() {
        module.addMarker(TAG, marker(30.0, 120.0, 1));
        map.tapMarker(map.getMapScreenMarkers().get(0));
        assertFalse(map.getMapScreenMarkers().get(0).isInfoWindowShown());
        assertNull(activity.findViewById(R.id.viewRoute));
    }
}
