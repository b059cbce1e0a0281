// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps Android API).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the camera to the given position. */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) throw new NullPointerException("CameraPosition must not be null");
        return new CameraUpdate(current -> cameraPosition);
    }
}
