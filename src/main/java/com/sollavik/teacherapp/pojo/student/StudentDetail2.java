/*
 * Holds one student's details as Gson maps them from JSON: ids, register and roll numbers, name,
 * class and section titles, and a publish flag. It also holds a comment and a status that callers
 * may change through the class's only two setters. It implements Serializable so it can travel as
 * a Java-serialized object. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing fields stops older serialized copies from being read.
 */
package com.sollavik.teacherapp.pojo.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentDetail2 implements Serializable {

    @SerializedName("student_id")
    private String studentId;
    @SerializedName("student_register_no")
    private String studentRegisterNo;
    @SerializedName("student_roll_no")
    private String studentRollNo;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("class_title")
    private String classTitle;
    @SerializedName("section_title")
    private String sectionTitle;
    @SerializedName("is_publish")
    private String isPublish;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("status")
    private String status;

    @SerializedName("student_class_id")
    private String studentClassId;
    @SerializedName("student_section_id")
    private String studentSectionId;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudentClassId() {
        return studentClassId;
    }

    public String getStudentSectionId() {
        return studentSectionId;
    }
}
