package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip of the teacher's bus assignment: the bus to track (its id is what the bus tracking
 * screen polls for) and its title.
 */
public class BusPosition {

    @SerializedName("bus_id")
    @Expose
    private String busId;

    @SerializedName("bus_title")
    @Expose
    private String busTitle;

    public String getBusId() {
        return busId;
    }

    public String getBusTitle() {
        return busTitle;
    }
}
