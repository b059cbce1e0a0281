/*
 * Wraps a reply whose "results" array holds NamedItem id and name pairs, alongside the status
 * flag, status key and message.
 */
package com.sollavik.teacherapp.pojo.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemsResponse {

    @SerializedName("results")
    @Expose
    private List<NamedItem> results;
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

    /**
     * Returns the list Gson built, not a copy, or null when "results" is absent.
     */
    public List<NamedItem> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
