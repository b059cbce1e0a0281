// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps Android API): with no Google
// Play services here, initialization always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS once the maps classes are usable. */
    public static int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        return ConnectionResult.SUCCESS;
    }
}
