/*
 * Decodes a profile reply into a status, a status key, a message and a list of StaffProfile
 * entries from "results".
 */
package com.sollavik.teacherapp.pojo.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponse {

    /**
     * Primitive, so a missing "status" key leaves it false.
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
    private List<StaffProfile> results;

    public String getMessage() {
        return message;
    }

    public List<StaffProfile> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean getStatus() {
        return status;
    }
}
