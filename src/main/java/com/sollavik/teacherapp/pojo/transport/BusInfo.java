/*
 * Holds one bus entry from a transport reply, with its id and title as Strings.
 */
package com.sollavik.teacherapp.pojo.transport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusInfo {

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
