/*
 * Gson model for one subject taught in a class section, holding the class, section and subject ids
 * and titles.
 */
package com.sollavik.teacherapp.pojo.subject2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectEntry {

    /**
     * Public fields that default to empty strings: the implicit no-arg constructor keeps "" for
     * absent keys, but an explicit JSON null overwrites them with null, and callers can also
     * assign them directly.
     */
    @Expose
    @SerializedName("class_title")
    public String classTitle = "";

    @Expose
    @SerializedName("section_title")
    public String sectionTitle = "";

    @Expose
    @SerializedName("class_id")
    public String classId = "";

    @Expose
    @SerializedName("section_id")
    public String sectionId = "";

    @Expose
    @SerializedName("subject_title")
    public String subjectTitle = "";

    @Expose
    @SerializedName("subject_id")
    public String subjectId = "";

    public String getClassId() {
        return classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }
}
