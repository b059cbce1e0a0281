/*
 * Top level of a leave reply: a status flag, a status key, a message, and the LeaveRecord list
 * under "result".
 */
package com.sollavik.teacherapp.pojo.leave2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveResponse {

    /**
     * A primitive boolean, so it reads as false when the key is missing.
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

    /**
     * Null, not an empty list, when "result" is absent.
     */
    @SerializedName("result")
    @Expose
    private List<LeaveRecord> result;

    public String getMessage() {
        return message;
    }

    public List<LeaveRecord> getResult() {
        return result;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean getStatus() {
        return status;
    }
}
