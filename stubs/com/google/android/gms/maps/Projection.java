// Stand-in for com.google.android.gms.maps.Projection (Google Maps Android API): works out which part
// of the world the map shows, from the camera and the size of the map view (Web Mercator, 256 dp
// world tiles; the bearing's rotation of the region is not taken into account).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Ignores tilt and the map's padding, so the near and far edges share their longitudes and the
 * region covers the whole view; the real projection narrows the region by the padding and widens
 * the far edge under tilt.
 */
public final class Projection {
    private static final double MAX_LAT = 85.05112878;

    private final CameraPosition camera;
    private final float widthDp;
    private final float heightDp;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        double worldDp = 256.0 * Math.pow(2.0, camera.zoom);
        double centerX = (camera.target.longitude + 180.0) / 360.0;
        double centerY = mercatorY(camera.target.latitude);
        double halfW = widthDp / worldDp / 2.0;
        double halfH = heightDp / worldDp / 2.0;

        double north = latitudeAt(centerY - halfH);
        double south = latitudeAt(centerY + halfH);
        double west;
        double east;
        if (halfW >= 0.5) {
            west = -180.0;
            east = 179.999999;
        } else {
            west = new LatLng(0, (centerX - halfW) * 360.0 - 180.0).longitude;
            east = new LatLng(0, (centerX + halfW) * 360.0 - 180.0).longitude;
        }
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0)) / (2.0 * Math.PI);
    }

    private static double latitudeAt(double y) {
        double clamped = Math.max(0.0, Math.min(1.0, y));
        return Math.toDegrees(2.0 * Math.atan(Math.exp((0.5 - clamped) * 2.0 * Math.PI)) - Math.PI / 2.0);
    }
}
