/*
 * Top-level reply of the student list request: the students array plus a success flag and a status
 * key.
 */
package com.sollavik.teacherapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentListResponse
{
    @Expose
    @SerializedName("students")
    private List<Student> students;

    /**
     * A missing "status" key leaves this false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    public String getStatusKey() {
        return statusKey;
    }

    public List<Student> getStudents() {
        return students;
    }

    public boolean getStatus() {
        return status;
    }

}
