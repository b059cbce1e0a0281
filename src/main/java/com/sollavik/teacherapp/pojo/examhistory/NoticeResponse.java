/*
 * Decodes a reply whose "results" array becomes a list of NoticeItem objects, along with a status,
 * a status key and a message.
 */
package com.sollavik.teacherapp.pojo.examhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeResponse {

    @SerializedName("results")
    @Expose
    private List<NoticeItem> results;
    /**
     * Boxed, so an absent "status" key gives null rather than false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public List<NoticeItem> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
