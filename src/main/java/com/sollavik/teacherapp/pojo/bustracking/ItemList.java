package com.sollavik.teacherapp.pojo.bustracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Declared type of TrackingItem's "latlong" field: one bus position as latitude and longitude.
 */
public class ItemList {

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // Always throws a NullPointerException.
    public List<Object> getItems() {
        // Throws a NullPointerException on every call.
        throw null;
    }
}
