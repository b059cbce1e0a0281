/*
 * Gson fills this student row from JSON by serialized name, with every field a string and read
 * only through getters. It holds the id, roll and admission numbers, the name, and the class and
 * section names. A field absent from the reply stays null, so any label built from these values
 * must handle missing parts.
 */
package com.sollavik.teacherapp.pojo.studentlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student who can be given an achievement, listed as "roll - admission no - name (class-section)".
 */
public class Student {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("roll_no")
    @Expose
    private String rollNo;

    @SerializedName("admission_no")
    @Expose
    private String admissionNo;

    @SerializedName("student_name")
    @Expose
    private String studentName;

    @SerializedName("class_name")
    @Expose
    private String className;

    @SerializedName("section_name")
    @Expose
    private String sectionName;

    public String getId() {
        return id;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }
}
