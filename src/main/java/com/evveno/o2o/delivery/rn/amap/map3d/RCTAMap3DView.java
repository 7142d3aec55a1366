/*
 * Hosts an AMap MapView inside a React Native FrameLayout, building the map when the view attaches
 * to a window and destroying it when it detaches. The zoom and showsUserLocation values stored by
 * the setters are applied during that build, so values set later wait for the next attach. The
 * view registers itself as the map's load, marker-click, map-click and info-window listener. It
 * reports map load and route-button presses to JS as events keyed by its React id. A flag makes
 * the first map click after a marker click do nothing.
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evveno.o2o.delivery.R;
import com.evveno.o2o.delivery.common.Common;
import com.evveno.o2o.delivery.common.Constant;

import java.util.List;

public class RCTAMap3DView extends FrameLayout implements AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    private final String TAG = "RCTAMap3DView";
    private ThemedReactContext context;
    private AMap aMap;
    private MapView mapView;
    /**
     * Starts at 0 until the zoomLevel prop arrives; the manager's default is 10.
     */
    private float zoom;
    private boolean showsUserLocation;
    /**
     * Starts false, and onMarkerClick resets it to false, so the next map click only sets it and
     * returns without hiding info windows.
     */
    private boolean canCloseMarker;
    private UiSettings mUiSettings;
    /**
     * Created in init, then configured and applied in onMapLoaded only when showsUserLocation is
     * set.
     */
    private MyLocationStyle myLocationStyle;

    public RCTAMap3DView(ThemedReactContext context) {
        super(context);
        this.context = context;
    }

    /**
     * Measures and lays out this view at its current bounds with EXACTLY specs, so natively added
     * children such as the inflated map layout get real sizes.
     */
    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posted rather than run inline, so the measure and layout pass runs after the current
        // layout request returns.
        post(measureAndLayout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init runs on every attach, inflating a fresh MapView each time; detaching destroys the
        // map and removes it from the hierarchy.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.destroyMapView();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

    }

    /**
     * 初始化高德地图
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added below; this RelativeLayout is what destroyMapView
        // later removes as the MapView's parent.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.amap, null);

        this.mapView = view.findViewById(R.id.map);

        // The current activity's intent extras serve as the saved-state bundle, so a current
        // activity must exist when the view attaches.
        this.mapView.onCreate(this.context.getCurrentActivity().getIntent().getExtras());
        this.aMap = this.mapView.getMap();
        this.addView(view);
        /**
         * 设置自定义定位小蓝点
         */
        this.myLocationStyle = new MyLocationStyle();
        //设置工具栏
        this.mUiSettings = aMap.getUiSettings();
        this.mUiSettings.setScaleControlsEnabled(true);
        this.mUiSettings.setRotateGesturesEnabled(false);

        // Uses the prop value stored before attach; onMapLoaded checks the same flag before
        // styling the location dot.
        if (this.showsUserLocation) {
            this.aMap.setMyLocationEnabled(true);
        } else {
            this.aMap.setMyLocationEnabled(false);
        }
        // Keeps the camera's current target and changes only the zoom, without animation.
        this.changeMapZoom(this.zoom);
        this.aMap.setOnMapLoadedListener(this);
        this.aMap.setInfoWindowAdapter(this);
        this.aMap.setOnMarkerClickListener(this);
        this.aMap.setOnMapClickListener(this);
        // Schedules the posted measure and layout pass so the newly added map gets its size.
        requestLayout();
    }

    /**
     * Runs on detach and when JS calls the module's destroyMapView; any exception is only printed,
     * so this method never throws to either caller.
     */
    public void destroyMapView() {
        try {
            if (this.mapView != null) {
                this.mapView.onDestroy();
                // Removing the MapView's parent takes the whole inflated layout out of this
                // FrameLayout.
                this.removeView((View) this.mapView.getParent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 改变镜头
     */
    private void changeCamera(CameraUpdate update, boolean animate) {
        if (animate) {
            this.aMap.animateCamera(update);
        } else {
            this.aMap.moveCamera(update);
        }
    }

    /**
     * 改变地图缩放等级
     */
    private void changeMapZoom(float zoom) {
        // For example, with zoom 10 passed in, the map stays centred where it is and only the
        // scale changes.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(this.aMap.getCameraPosition().target, zoom));
        this.changeCamera(update, false);
    }

    public void addMarker(ReadableMap data) {
        if (data == null) {
            return;
        }
        try {
            // Both coordinates must be present and numeric, otherwise nothing is added: {lat:
            // 31.2, lng: 121.5} passes, but {lat: "31.2", lng: 121.5} returns here.
            if (!data.hasKey("lat") || data.getType("lat") != ReadableType.Number || !data.hasKey("lng") || data.getType("lng") != ReadableType.Number) {
                return;
            }
            double lat = data.getDouble("lat");
            double lng = data.getDouble("lng");
            LatLng origin = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(origin);
            // A missing or non-numeric iconType stays 0. Any value that matches none of the
            // exported marker constants gets the default marker.
            int iconType = 0;
            if (data.hasKey("iconType") && data.getType("iconType") == ReadableType.Number) {
                iconType = data.getInt("iconType");
            }
            if (iconType == Constant.MARKER_USER) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.send));
            } else if (iconType == Constant.MARKER_MERCHANT) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pick));
            } else if (iconType == Constant.MARKER_BUY) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.buy));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(240.0f));
            }
            if (data.hasKey("title") && data.getType("title") == ReadableType.String) {
                markerOptions.title(data.getString("title"));
            }

            if (data.hasKey("snippet") && data.getType("snippet") == ReadableType.String) {
                markerOptions.snippet(data.getString("snippet"));
            }
            markerOptions.autoOverturnInfoWindow(true);
            // The returned Marker is not kept; markers are only found again through
            // getMapScreenMarkers in onMapClick.
            aMap.addMarker(markerOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stored; it takes effect at the next init and onMapLoaded.
     */
    public void setShowsUserLocation(boolean showsUserLocation) {
        this.showsUserLocation = showsUserLocation;

    }

    /**
     * Returns null before the map is built or while it has no location, and the module turns that
     * into a rejected promise.
     */
    public WritableMap getMyLocation() {
        if (this.aMap == null) {
            return null;
        }
        Location location = this.aMap.getMyLocation();
        if (location == null) {
            return null;
        }
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", location.getLatitude());
        map.putDouble("longitude", location.getLongitude());
        return map;

    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }


    /**
     * Called by AMap once the map has loaded. The location style is applied only when
     * showsUserLocation is set. The topMapLoaded event is then always sent with an empty payload.
     */
    @Override
    public void onMapLoaded() {
        if (this.showsUserLocation) {
            this.myLocationStyle.myLocationType(5);
            this.myLocationStyle.strokeWidth(0);
            // The stroke is fully transparent, and the radius fill uses alpha 77 of 255, which
            // makes it translucent.
            this.myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            this.myLocationStyle.radiusFillColor(Color.argb(77, 139, 190, 241));
            this.aMap.setMyLocationStyle(this.myLocationStyle);
            this.mUiSettings.setMyLocationButtonEnabled(true);
        }
        WritableMap responseData = Arguments.createMap();
        this.context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topMapLoaded", responseData);
    }


    @Override
    public View getInfoWindow(Marker marker) {

        // Markers with neither a title nor a snippet return null, so no custom window is built for
        // them.
        if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_info_window, null);
        render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Uses the same layout and the same null rule as getInfoWindow.
        if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_info_window, null);
        render(marker, view);
        return view;
    }

    /**
     * 填充 custom_info_window 的内容
     */
    private void render(Marker marker, View view) {
        TextView viewRoute = view.findViewById(R.id.viewRoute);
        // The route button sends onMarkerViewRoutePress to JS with the location, title and snippet
        // of the marker captured for this window.
        viewRoute.setOnClickListener((View v) -> {
            WritableMap responseData = Arguments.createMap();
            WritableMap location = Arguments.createMap();
            location.putDouble("latitude", marker.getPosition().latitude);
            location.putDouble("longitude", marker.getPosition().longitude);
            responseData.putMap("location", location);
            responseData.putString("title", marker.getTitle());
            responseData.putString("snippet", marker.getSnippet());
            this.context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMarkerViewRoutePress", responseData);

        });

        String title = marker.getTitle();
        TextView titleText = view.findViewById(R.id.title);
        // A null title or snippet is shown as empty text.
        if (title != null) {
            titleText.setText(title);
        } else {

            titleText.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetText = view.findViewById(R.id.snippet);
        if (snippet != null) {
            snippetText.setText(snippet);
        } else {
            snippetText.setText("");
        }
    }


    /**
     * Opens an AMap route plan from the current location to the marker, with the snippet as the
     * destination name. It returns early without a location or marker; if starting the activity
     * throws, it shows an alert dialog instead.
     */
    private void viewRoute(Marker marker) {
        Location myLocation = this.aMap.getMyLocation();
        if (myLocation == null || marker == null) {
            return;
        }

        double slat = myLocation.getLatitude();
        double slon = myLocation.getLongitude();
        double dlat = marker.getPosition().latitude;
        double dlon = marker.getPosition().longitude;
        String sname = Common.urlEncoder("我的位置", "");
        String dname = Common.urlEncoder(marker.getSnippet(), "");
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // %f prints six decimals; for example, a latitude of 31.2 becomes 31.200000.
            String url = String.format("amapuri://route/plan/?sid=BGVIS1&slat=%f&slon=%f&sname=%s&did=BGVIS2&dlat=%f&dlon=%f&dname=%s&dev=0&t=0",
                    slat, slon, sname, dlat, dlon, dname);
            intent.setData(Uri.parse(url));
            this.context.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            AlertDialog.Builder builder;
            // android.R.style.Theme_Material_Dialog_Alert only exists from Lollipop on, so older
            // devices get the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this.context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this.context);
            }
            String msg = "您手机上没有安装高德地图，请下载后再试";
            builder.setTitle("温馨提示").setMessage(msg).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        this.canCloseMarker = false;
        // Centres on the clicked marker with animation while keeping the current zoom.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(marker.getPosition(), this.aMap.getCameraPosition().zoom));
        this.changeCamera(update, true);
        // Returning false does not consume the click, so the map's own marker-click handling still
        // runs.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (!this.canCloseMarker) {
            this.canCloseMarker = true;
            return;
        }
        // Only markers currently on screen are checked, and each info window shown among them is
        // hidden.
        List<Marker> markerList = this.aMap.getMapScreenMarkers();
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        }
    }
}
