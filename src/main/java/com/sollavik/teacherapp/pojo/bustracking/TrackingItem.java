/*
 * Pairs an id with one position, read from the nested "latlong" object into an ItemList holding
 * latitude and longitude.
 */
package com.sollavik.teacherapp.pojo.bustracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingItem {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("latlong")
    @Expose
    private ItemList latLong;

    public String getId() {
        return id;
    }

    public ItemList getLatLong() {
        return latLong;
    }

}
