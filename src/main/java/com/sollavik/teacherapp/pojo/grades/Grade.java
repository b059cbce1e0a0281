package com.sollavik.teacherapp.pojo.grades;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One section of a class offered for promotion, with its student count.
 * The no-argument instance stands for the "Select Section" placeholder, so all fields stay null.
 */
public class Grade {

    /**
     * A null sectionId is how the "Select Section" placeholder is told apart from a real section.
     */
    @SerializedName("section_id")
    @Expose
    private String sectionId;

    @SerializedName("section_name")
    @Expose
    private String sectionName;

    @SerializedName("class_name")
    @Expose
    private String className;

    /**
     * A string as sent; parse it before any arithmetic.
     */
    @SerializedName("student_count")
    @Expose
    private String studentCount;

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getClassName() {
        return className;
    }

    public String getStudentCount() {
        return studentCount;
    }
}
