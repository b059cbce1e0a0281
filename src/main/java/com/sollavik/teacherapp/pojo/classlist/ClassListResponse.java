/*
 * Wraps a class-list reply: a message, a success flag, a status key and the ClassInfo list Gson
 * builds from results.
 */
package com.sollavik.teacherapp.pojo.classlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassListResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A primitive boolean, so a missing status key reads as false rather than null.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("results")
    @Expose
    private List<ClassInfo> results;

    public String getMessage() {
        return message;
    }

    public List<ClassInfo> getResults() {
        return results;
    }

    public String getStatusKey() {
        return statuskey;
    }

    public boolean isStatus() {
        return status;
    }

}
