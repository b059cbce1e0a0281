/*
 * Describes one student row in an attendance list. It holds identity and display fields read from
 * the server, plus marking state that a screen can toggle before the row is sent back. The marking
 * fields (isChecked, the five on* flags, comment, lateTime) lack @Expose, so under an expose-only
 * Gson they are never read or written and keep their initial values. Gson builds each row through
 * the implicit no-arg constructor, so those initial values also hold for any key absent from the
 * JSON.
 */
package com.sollavik.teacherapp.pojo.AttendanceStudent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("full_name")
    private String student_fullname;
    @Expose
    @SerializedName("student_id")
    private String studentId;
    @Expose
    @SerializedName("student_roll_no")
    private String studentRollNo;
    @Expose
    @SerializedName("student_first_name")
    private String studentFirstName;
    @Expose
    @SerializedName("student_last_name")
    private String studentLastName;
    @Expose
    @SerializedName("student_unique_id")
    private String studentUniqueId;
    @Expose
    @SerializedName("student_register_no")
    private String student_register_no;
    @Expose
    @SerializedName("student_profile_image")
    private String student_profile_image;
    @Expose
    @SerializedName("section_title")
    private String section_title;
    @Expose
    @SerializedName("class_title")

    private String class_title;
    /**
     * This primitive boolean from "on_leave" is false when the key is absent. It is a separate
     * field from onLeave below, and setting one does not change the other.
     */
    @Expose
    @SerializedName("on_leave")
    private boolean on_leave;
    /**
     * Starts true, so every parsed row counts as checked until setChecked(false) is called.
     */
    @SerializedName("isChecked")
    private boolean isChecked = true;
    /**
     * The five status flags are independent booleans, all false at first. No setter clears the
     * others, so keeping one status per student is up to the caller.
     */
    @SerializedName("onPresent")
    private boolean onPresent = false;
    @SerializedName("onLeave")
    private boolean onLeave = false;
    @SerializedName("onSport")
    private boolean onSport = false;
    @SerializedName("onAbsent")
    private boolean onAbsent = false;
    @SerializedName("onLate")
    private boolean onLate = false;
    /**
     * Comment and late time start as empty strings rather than null, so they can be concatenated
     * or compared without a null check unless a setter stores null.
     */
    @SerializedName("comment")
    private String comment = "";
    @SerializedName("lateTime")
    private String lateTime = "";

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public boolean isOn_leave() {
        return on_leave;
    }

    public void setOn_leave(boolean on_leave) {
        this.on_leave = on_leave;
    }

    /**
     * The accessors follow bean style for a boolean called checked, while the field is isChecked.
     * Gson ignores these methods and uses the field with its "isChecked" key.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isOnPresent() {
        return onPresent;
    }

    public void setOnPresent(boolean onPresent) {
        this.onPresent = onPresent;
    }

    public boolean isOnLeave() {
        return onLeave;
    }

    public void setOnLeave(boolean onLeave) {
        this.onLeave = onLeave;
    }

    public boolean isOnSport() {
        return onSport;
    }

    public void setOnSport(boolean onSport) {
        this.onSport = onSport;
    }

    public boolean isOnAbsent() {
        return onAbsent;
    }

    public void setOnAbsent(boolean onAbsent) {
        this.onAbsent = onAbsent;
    }

    public boolean isOnLate() {
        return onLate;
    }

    public void setOnLate(boolean onLate) {
        this.onLate = onLate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLateTime() {
        return lateTime;
    }

    public void setLateTime(String lateTime) {
        this.lateTime = lateTime;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public void setStudentRollNo(String studentRollNo) {
        this.studentRollNo = studentRollNo;
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        this.studentFirstName = studentFirstName;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        this.studentLastName = studentLastName;
    }

    public String getStudentUniqueId() {
        return studentUniqueId;
    }

    public void setStudentUniqueId(String studentUniqueId) {
        this.studentUniqueId = studentUniqueId;
    }

    public String getStudent_register_no() {
        return student_register_no;
    }

    public void setStudent_register_no(String student_register_no) {
        this.student_register_no = student_register_no;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public String getStudent_fullname() {
        return student_fullname;
    }

    public void setStudent_fullname(String student_fullname) {
        this.student_fullname = student_fullname;
    }

    public String getStudent_profile_image() {
        return student_profile_image;
    }

    public void setStudent_profile_image(String student_profile_image) {
        this.student_profile_image = student_profile_image;
    }
}
