/*
 * Read-only model for one event; Gson fills each field from its JSON key and getters return the
 * values unchanged.
 */
package com.sollavik.teacherapp.pojo.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventItem {

    @SerializedName("event_title")
    @Expose
    private String title;
    /**
     * From and to dates stay strings as sent; any parsing belongs to the caller.
     */
    @SerializedName("event_from_date")
    @Expose
    private String fromDate;
    @SerializedName("event_to_date")
    @Expose
    private String toDate;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Read from event_attachment as a single string rather than a list.
     */
    @SerializedName("event_attachment")
    @Expose
    private String attachment;

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getTitle() {
        return title;
    }

    public String getToDate() {
        return toDate;
    }

    public String getAttachment() {
        return attachment;
    }
}
