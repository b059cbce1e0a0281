/*
 * Wraps a class list reply: ClassInfo entries under "results", plus the status flag, status key
 * and message.
 */
package com.sollavik.teacherapp.pojo.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassListResponse {

    @SerializedName("results")
    @Expose
    private List<ClassInfo> results;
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

    public List<ClassInfo> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
