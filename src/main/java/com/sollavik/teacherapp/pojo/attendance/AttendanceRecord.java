/*
 * Holds one student's attendance row as Gson fills it from JSON. Every value stays a string,
 * including the present and absent counts, so callers must parse them.
 */
package com.sollavik.teacherapp.pojo.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceRecord {

    @SerializedName("full_name")
    private String fullName;
    @SerializedName("student_register_no")
    private String studentRegisterNo;
    @SerializedName("student_roll_no")
    private String studentRollNo;
    @SerializedName("presents")
    @Expose
    private String presents;
    @SerializedName("absents")
    @Expose
    private String absents;

    public String getAbsents() {
        return absents;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPresents() {
        return presents;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }
}
