/*
 * Gson model for a reply whose results array is bound to StudentRecord objects, together with
 * message, statuskey and a status flag.
 */
package com.sollavik.teacherapp.pojo.elective;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("results")
    private List<StudentRecord> results;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    /**
     * Boxed Boolean, so it is null when the reply omits status.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    public String getMessage() {
        return message;
    }

    public List<StudentRecord> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
