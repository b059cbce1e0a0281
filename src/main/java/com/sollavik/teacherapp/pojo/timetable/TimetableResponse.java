/*
 * Gson model for the timetable reply: message, status, statuskey, a heading and a results array
 * bound to LectureEntry objects.
 */
package com.sollavik.teacherapp.pojo.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimetableResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    @Expose
    @SerializedName("results")
    private List<LectureEntry> results;

    /**
     * Has no getter; toString is the only place it is read.
     */
    @Expose
    @SerializedName("heading")
    private String heading;


    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public List<LectureEntry> getResults() {
        return results;
    }

    /**
     * Leaves out statusKey, and prints results through List.toString, which calls
     * LectureEntry.toString on each element.
     */
    @Override
    public String toString() {
        return "ClassPojo [message = " + message + ", results = " + results + ", status = " + status + ", heading = " + heading + "]";
    }
}
