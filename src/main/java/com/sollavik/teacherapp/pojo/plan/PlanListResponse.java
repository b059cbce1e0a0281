/*
 * Gson model for a reply whose results array is bound to PlanEntry objects, together with message
 * and statuskey.
 */
package com.sollavik.teacherapp.pojo.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("results")
    private List<PlanEntry> results;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    /**
     * Primitive boolean, so a missing status key reads as false through isStatus().
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    public String getMessage() {
        return message;
    }

    public List<PlanEntry> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean isStatus() {
        return status;
    }
}
