// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps Android API): an androidx
// Fragment holding one GoogleMap; the map view is a plain FrameLayout whose size feeds the projection.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Creates the map on the first getMapAsync and posts the callback to the main thread. The view is
 * an empty FrameLayout that draws nothing, unlike the real fragment, which renders the map.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Calls back on the main thread with this fragment's map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        final GoogleMap googleMap = map();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }

    private GoogleMap map() {
        if (map == null) {
            map = new GoogleMap(new GoogleMap.ViewSize() {
                @Override
                public float widthDp() {
                    View v = getView();
                    return v != null && v.getWidth() > 0 ? v.getWidth() / density() : metrics().widthPixels / density();
                }

                @Override
                public float heightDp() {
                    View v = getView();
                    return v != null && v.getHeight() > 0 ? v.getHeight() / density() : metrics().heightPixels / density();
                }
            });
        }
        return map;
    }

    private DisplayMetrics metrics() {
        return getResources().getDisplayMetrics();
    }

    private float density() {
        return metrics().density;
    }
}
