/*
 * Gson model for the subject-list reply, which binds the result array to SubjectEntry objects;
 * unlike the other replies it has no message field.
 */
package com.sollavik.teacherapp.pojo.subject2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectListResponse {

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    @Expose
    @SerializedName("result")
    private List<SubjectEntry> result;

    /**
     * Primitive boolean, false when the key is absent.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    public List<SubjectEntry> getResult() {
        return result;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean isStatus() {
        return status;
    }
}
