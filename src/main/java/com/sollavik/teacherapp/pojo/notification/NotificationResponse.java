/*
 * Wraps a notification reply. Gson fills the notification list and the status fields from the
 * JSON, and the getters return them unchanged.
 */
package com.sollavik.teacherapp.pojo.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {
    @Expose
    @SerializedName("edit_timetable")
    private String editTimetable;

    /**
     * This is separate from statuskey below. This int maps the key status_key and stays 0 when the
     * reply lacks that key, while statuskey maps the key statuskey as a String.
     */
    @Expose
    @SerializedName("status_key")
    private int statusKey;

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * This is null, not an empty list, when the reply has no notifications key.
     */
    @Expose
    @SerializedName("notifications")
    private List<NotificationItem> notifications = null;
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;

    public String getEditTimetable() {
        return editTimetable;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationItem> getNotifications() {
        return notifications;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getStatusKey() {
        return statusKey;
    }

    public String getStatuskey() {
        return statuskey;
    }
}
