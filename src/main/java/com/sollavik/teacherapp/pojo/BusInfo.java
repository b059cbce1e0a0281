package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The teacher's bus assignment from TeacherDetails ("bus_current"): the bus of the pickup trip
 * and the bus of the drop trip. Either is null when the teacher has no bus for that trip.
 */
public class BusInfo {

    @SerializedName("pickup")
    @Expose
    private BusPosition pickup;

    @SerializedName("drop")
    @Expose
    private BusPosition drop;

    // The pickup (morning) trip's bus.
    public BusPosition getCurrentPosition() {
        return pickup;
    }

    // The drop (return) trip's bus.
    public BusPosition getTargetPosition() {
        return drop;
    }
}
