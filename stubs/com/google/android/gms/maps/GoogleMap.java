// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps Android API): keeps the markers,
// camera, padding, map type and my-location setting the code sets, so they can be read back.
// Camera animations are applied at once; a CancelableCallback is told it finished on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Size of the map view in dp, asked for whenever the projection is needed. */
    interface ViewSize {
        float widthDp();

        float heightDp();
    }

    private final ViewSize viewSize;
    private final List<Marker> markers = new ArrayList<>();
    private int nextMarkerId;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2.0f);
    private final int[] padding = new int[4];
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    GoogleMap(ViewSize viewSize) {
        this.viewSize = viewSize;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers::remove);
        markers.add(marker);
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        moveCamera(update);
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onFinish);
    }

    public Projection getProjection() {
        return new Projection(camera, viewSize.widthDp(), viewSize.heightDp());
    }

    /**
     * Padding is only stored here, whereas the real map shrinks its visible region and camera
     * centre by it.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only stored here, whereas the real map throws SecurityException without a location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Stand-in only (the real map draws them): the markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in only: the padding last set, as {left, top, right, bottom}. */
    public int[] getPadding() {
        return padding.clone();
    }
}
