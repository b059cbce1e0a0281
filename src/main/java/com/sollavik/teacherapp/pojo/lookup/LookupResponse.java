/*
 * Decodes a lookup reply into a status, a status key, a message and a list of LookupItem id and
 * name pairs taken from "results".
 */
package com.sollavik.teacherapp.pojo.lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LookupResponse {

    /**
     * Primitive, so a missing "status" key reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("results")
    @Expose
    private List<LookupItem> results;

    public String getMessage() {
        return message;
    }

    public List<LookupItem> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean getStatus() {
        return status;
    }
}
