/*
 * One subject entry, an id and a title, as listed under a ClassInfo's subjects; both are null when
 * their keys are missing.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectInfo {
    @Expose
    @SerializedName("subject_id")
    private String subjectId;
    @Expose
    @SerializedName("subject_title")
    private String subjectTitle;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }
}
