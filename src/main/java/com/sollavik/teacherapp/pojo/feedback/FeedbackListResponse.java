/*
 * Gson model for a reply whose results array is bound to EditHistoryRecord objects, with message
 * and statuskey strings.
 */
package com.sollavik.teacherapp.pojo.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("results")
    private List<EditHistoryRecord> results;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    /**
     * Primitive boolean, so it defaults to false when the key is absent, and isStatus() never
     * yields null.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    public String getMessage() {
        return message;
    }

    public List<EditHistoryRecord> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean isStatus() {
        return status;
    }
}
