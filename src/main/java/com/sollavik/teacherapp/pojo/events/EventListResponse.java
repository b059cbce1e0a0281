/*
 * Wraps an event-list reply: a status flag, a message and the EventItem list from the events key.
 */
package com.sollavik.teacherapp.pojo.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the reply lacks an events key, so callers cannot assume a list is present.
     */
    @SerializedName("events")
    @Expose
    private List<EventItem> events = null;

    public List<EventItem> getEvents() {
        return events;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
