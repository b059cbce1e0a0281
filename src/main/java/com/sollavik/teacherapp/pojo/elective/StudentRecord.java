/*
 * Gson model for one student in a results list, keeping the id, register number, roll number, full
 * name and subjects as strings.
 */
package com.sollavik.teacherapp.pojo.elective;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentRecord {

    @Expose
    @SerializedName("student_id")
    private String studentId;

    /**
     * Bound to student_register_no; the field name drops the student_ prefix, so the JSON key here
     * must stay as it is if the field is renamed.
     */
    @Expose
    @SerializedName("student_register_no")
    private String registerNo;

    @Expose
    @SerializedName("student_roll_no")
    private String rollNo;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    /**
     * Held as one string, not a list; Gson throws a parse error if a reply sends subjects as a
     * JSON array.
     */
    @Expose
    @SerializedName("subjects")
    private String subjects;

    public String getFullName() {
        return fullName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getSubjects() {
        return subjects;
    }
}
