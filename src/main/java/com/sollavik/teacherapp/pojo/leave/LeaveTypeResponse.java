/*
 * Wraps a leave type reply: LeaveType entries under "result" and a primitive status flag, so a
 * missing "status" reads as false.
 */
package com.sollavik.teacherapp.pojo.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveTypeResponse {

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
     * The key is "result", not "results"; the annotation must match it or the list stays null.
     */
    @SerializedName("result")
    @Expose
    private List<LeaveType> result;

    public boolean isStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public String getMessage() {
        return message;
    }

    public List<LeaveType> getResult() {
        return result;
    }

}
