/*
 * Gson model of an event list reply that pairs the status flag, status key and message with the
 * Event entries under "results".
 */
package com.sollavik.teacherapp.pojo.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventResponse {

    /**
     * Primitive boolean, so a missing status reads as false, whereas DocumentResponse keeps a
     * nullable Boolean.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("results")
    @Expose
    private List<Event> results;

    public String getMessage() {
        return message;
    }

    public List<Event> getResults() {
        return results;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public boolean getStatus() {
        return status;
    }
}
