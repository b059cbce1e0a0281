/*
 * Wraps a student details reply: StudentDetail2 entries under "results", beside the status flag,
 * status key and message.
 */
package com.sollavik.teacherapp.pojo.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentDetailResponse {

    @SerializedName("results")
    @Expose
    private List<StudentDetail2> results;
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

    /**
     * Returns the list Gson built, so edits made through the entries' setters land on these same
     * objects.
     */
    public List<StudentDetail2> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
