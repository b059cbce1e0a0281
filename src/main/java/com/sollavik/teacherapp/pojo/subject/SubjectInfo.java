/*
 * Holds one subject as read from JSON: its id and title, both strings set by Gson and returned by
 * read-only getters.
 */
package com.sollavik.teacherapp.pojo.subject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectInfo {
    @SerializedName("subject_id")
    @Expose
    private String subjectId;
    @SerializedName("subject_title")
    @Expose
    private String subjectTitle;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }
}
