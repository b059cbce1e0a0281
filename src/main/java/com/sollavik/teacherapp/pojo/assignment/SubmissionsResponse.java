/*
 * Top level of a reply about an assignment's submissions: status fields, the students split into a
 * submitted list and a remaining list, and the class sections as ClassSection entries. Each list
 * is read from its own key and is null when that key is missing.
 */
package com.sollavik.teacherapp.pojo.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmissionsResponse {

    /**
     * A Boolean wrapper, so it is null when the key is absent, and unboxing it without a check
     * throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("submitted")
    @Expose
    private List<StudentSubmission> submitted = null;

    /**
     * Uses the same StudentSubmission type as submitted. The list an entry arrives in is the only
     * thing that separates the two groups here.
     */
    @SerializedName("remaining")
    @Expose
    private List<StudentSubmission> remaining = null;

    @SerializedName("classes")
    @Expose
    private List<ClassSection> classes = null;

    public List<ClassSection> getClasses() {
        return classes;
    }

    public String getMessage() {
        return message;
    }

    public List<StudentSubmission> getRemaining() {
        return remaining;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public List<StudentSubmission> getSubmitted() {
        return submitted;
    }
}
