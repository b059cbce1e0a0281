/*
 * Wraps a student list reply whose Student entries come from the "students" key, along with a
 * boxed status flag, status key and message.
 */
package com.sollavik.teacherapp.pojo.studentlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentListResponse {

    /**
     * Null, not empty, when the reply has no "students" key.
     */
    @SerializedName("students")
    @Expose
    private List<Student> students;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;


    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public List<Student> getStudents() {
        return students;
    }
}
