package com.sollavik.teacherapp.pojo.GetSubjectTeacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of assign-teacher/get-subject-teacher: the section's subjects with their current primary
 * and secondary teachers, and every teacher that may be chosen.
 */
public class SubjectTeacher {

    /**
     * Stays false when the reply has no status key, since Gson leaves a field it does not find at
     * its default.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null rather than an empty list when the reply omits the key, so check before iterating.
     */
    @SerializedName("subjects")
    @Expose
    private List<Subject> subjects;

    @SerializedName("teachers")
    @Expose
    private List<Teacher> teachers;

    public boolean isStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public String getMessage() {
        return message;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }
}
