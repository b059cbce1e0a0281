/*
 * Decoded from the "subject" object inside each entry of the four question paper lists. Any of its
 * three values stays null when its key is missing.
 */
package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Subject details shared by every questionpaper entry type, giving class, section and subject name.
 */
public class SubjectInfo implements Serializable {

    @SerializedName("class_title")
    @Expose
    private String classTitle;
    @SerializedName("section_title")
    @Expose
    private String sectionTitle;
    /**
     * Read from "subject_full_name", the same key that Subject2 reads in the retest package.
     */
    @SerializedName("subject_full_name")
    @Expose
    private String subjectFullName;

    public String getClassTitle() {
        return classTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSubjectFullName() {
        return subjectFullName;
    }

}
