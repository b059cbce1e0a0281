/*
 * Top level of a bus list reply: a status key, a status flag, a message, and the BusInfo list
 * under "results".
 */
package com.sollavik.teacherapp.pojo.transport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusResponse {

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    /**
     * A primitive boolean, so a missing key reads as false. results, by contrast, is null when its
     * key is absent.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("results")
    @Expose
    private List<BusInfo> results;

    public String getMessage() {
        return message;
    }

    public List<BusInfo> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean getStatus() {
        return status;
    }
}
