/*
 * Wraps one page of notifications: status flag, status key, message, the NotificationItem list and
 * the total page count.
 */
package com.sollavik.teacherapp.pojo.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statusKey;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Stays 0 when total_page is absent, because Gson runs the default constructor and keeps the
     * initializer.
     */
    @Expose
    @SerializedName("total_page")
    private int totalPage = 0 ;
    /**
     * Null if the notifications key is absent.
     */
    @Expose
    @SerializedName("notifications")
    private List<NotificationItem> notifications;

    public String getMessage() {
        return message;
    }

    public List<NotificationItem> getNotifications() {
        return notifications;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
