/*
 * Gson model for one teacher in TeacherListResponse, mapping JSON keys onto String fields that are
 * read through getters.
 */
package com.sollavik.teacherapp.model;

import com.google.gson.annotations.SerializedName;

public class Teacher2 {
    @SerializedName("full_name")
    private String fullName;
    /**
     * All ids are kept as Strings, whatever JSON type the server sends.
     */
    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("teacher_school_id")
    private String schoolId;
    @SerializedName("teacher_profile_image")
    private String profileImage;
    @SerializedName("employee_id")
    private String employeeId;
    @SerializedName("branch_id")
    private String branchId;

    public String getBranchId() {
        return branchId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
