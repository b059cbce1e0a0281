/*
 * Holds a single notification entry: a notification text and a controller string, both set by Gson
 * from matching JSON keys and read through getters.
 */
package com.sollavik.teacherapp.pojo.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {
    @Expose
    @SerializedName("controller")
    private String controller;
    @Expose
    @SerializedName("notification")
    private String notification;

    public String getController() {
        return controller;
    }

    public String getNotification() {
        return notification;
    }
}
