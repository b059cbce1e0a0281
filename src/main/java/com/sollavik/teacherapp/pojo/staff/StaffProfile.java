/*
 * Holds one profile row of eight string fields that mix staff, teacher and student identifiers
 * with class and section titles. Each getter returns its field unchanged.
 */
package com.sollavik.teacherapp.pojo.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffProfile {
    @SerializedName("staff_id")
    @Expose
    private String staffId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("teacher_id")
    @Expose
    private String teacherId;

    /**
     * Read separately from "name". Each key is filled on its own, so either one can be null while
     * the other is set.
     */
    @SerializedName("full_name")
    @Expose
    private String fullName;

    /**
     * The student id and register number come from their own keys, so one row can carry them
     * alongside the staff and teacher ids.
     */
    @SerializedName("student_id")
    @Expose
    private String studentId;

    @SerializedName("student_register_no")
    @Expose
    private String studentRegisterNo;

    @SerializedName("class_title")
    @Expose
    private String classTitle;

    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    public String getClassTitle() {
        return classTitle;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public String getTeacherId() {
        return teacherId;
    }
}
