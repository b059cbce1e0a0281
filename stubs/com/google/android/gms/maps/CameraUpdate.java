// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API): a camera move,
// applied to the map's current camera by moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
