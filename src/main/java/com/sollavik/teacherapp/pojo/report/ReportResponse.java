/*
 * Gson model for a reply whose AttendanceItem list sits under the key result, with message, status
 * and statuskey beside it.
 */
package com.sollavik.teacherapp.pojo.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Bound to the singular key result, not results as in the other list replies; a reply that
     * uses results leaves this null.
     */
    @Expose
    @SerializedName("result")
    private List<AttendanceItem> result;

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public List<AttendanceItem> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
