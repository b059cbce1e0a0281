/*
 * Top-level reply of the teacher list request: the array of Teacher2 items, a success flag and a
 * status key.
 */
package com.sollavik.teacherapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherListResponse
{
    @Expose
    @SerializedName("teachers")
    private List<Teacher2> teachers;

    /**
     * Gson leaves this false when the key is absent.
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

    public List<Teacher2> getTeachers() {
        return teachers;
    }

    public boolean getStatus() {
        return status;
    }

}
