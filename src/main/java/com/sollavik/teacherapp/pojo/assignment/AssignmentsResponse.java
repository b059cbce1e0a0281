/*
 * Top level of a reply that lists assignments: a status flag, a status key, a message, and the
 * Assignment list that Gson fills from "assignments".
 */
package com.sollavik.teacherapp.pojo.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentsResponse {

    /**
     * A Boolean, not a boolean, so getStatus returns null when the key is missing, and unboxing it
     * then throws.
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

    /**
     * This null stays in place when the key is absent, so callers must check for null before
     * iterating.
     */
    @SerializedName("assignments")
    @Expose
    private List<Assignment> assignments = null;

    public List<Assignment> getAssignments() {
        return assignments;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
