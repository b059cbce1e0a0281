/*
 * Holds the envelope that Gson fills from a list response from the API: a success flag, a status
 * key, a message and a result list of ClassNote entries, which are read back only through getters.
 */
package com.sollavik.teacherapp.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiListResponse {

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statusKey;
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("result")
    private List<ClassNote> result;

    public String getMessage() {
        return message;
    }

    public List<ClassNote> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
