/*
 * Gson model for the department-list reply: the results array becomes Department objects, each
 * with its own HodEntry list, beside the message, status and statuskey fields.
 */
package com.sollavik.teacherapp.pojo.department;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Boxed Boolean, null when the key is missing, so unboxing getStatus() without a null check
     * can throw.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    @Expose
    @SerializedName("results")
    private List<Department> results;

    public String getMessage() {
        return message;
    }

    public List<Department> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
