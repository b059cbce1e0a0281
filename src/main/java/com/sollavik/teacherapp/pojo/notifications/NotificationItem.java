/*
 * Read-only model of one notification as Gson reads it.
 */
package com.sollavik.teacherapp.pojo.notifications;

import com.google.gson.annotations.SerializedName;

public class NotificationItem {
    @SerializedName("id")
    private String id;

    @SerializedName("controller")
    private String controller;

    /**
     * The read flag stays a string, not a boolean.
     */
    @SerializedName("is_read")
    private String isRead;

    @SerializedName("add_date")
    private String addDate;


    @SerializedName("notification")
    private String notification;

    public String getAddDate() {
        return addDate;
    }

    public String getController() {
        return controller;
    }

    public String getId() {
        return id;
    }

    public String getNotification() {
        return notification;
    }

    public String getIsRead() {
        return isRead;
    }
}
