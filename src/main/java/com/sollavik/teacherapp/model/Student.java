/*
 * Gson model for one student in a list response; each field is filled from the JSON key named in
 * its @SerializedName, and the class offers only getters.
 */
package com.sollavik.teacherapp.model;

import com.google.gson.annotations.SerializedName;

public class Student {
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("student_id")
    private String studentId;
    /**
     * The ids are Strings, and Gson also accepts a JSON number here and keeps its text.
     */
    @SerializedName("student_class_id")
    private String classId;
    @SerializedName("student_register_no")
    private String registerNo;
    @SerializedName("student_section_id")
    private String sectionId;
    @SerializedName("student_school_id")
    private String schoolId;
    /**
     * When the key is missing, Gson leaves this int at 0.
     */
    @SerializedName("student_roll_no")
    private int rollNo;
    @SerializedName("student_profile_image")
    private String profileImage;
    @SerializedName("branch_id")
    private String branchId;
    /**
     * Also stays 0 when the key is absent.
     */
    @SerializedName("class_index")
    private int classIndex;
    @SerializedName("class_title")
    private String classTitle;
    @SerializedName("section_title")
    private String sectionTitle;

    public String getBranchId() {
        return branchId;
    }

    public String getClassId() {
        return classId;
    }

    public int getClassIndex() {
        return classIndex;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public int getRollNo() {
        return rollNo;
    }


}
