/*
 * Decodes a reply whose "results" value is an object, not an array. SubjectList then unwraps its
 * "subjects" array into Subject2 entries.
 */
package com.sollavik.teacherapp.pojo.retest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectResponse {

    @SerializedName("results")
    @Expose
    private SubjectList results;
    /**
     * Boxed, so an absent "status" key gives null.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public SubjectList getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
