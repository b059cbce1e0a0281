/*
 * Describes one student from a student list reply, combining server fields read by Gson with local
 * attendance flags that the setters change. The server fields have only getters. The five flags
 * start with checked and present set and with leave, sport and absent cleared, and Gson overwrites
 * them only if the JSON has the matching keys. It is Serializable, so a whole record can go
 * through Java serialization.
 */
package com.sollavik.teacherapp.pojo.student2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentInfo implements Serializable {
    @SerializedName("student_fullname")
    @Expose
    private String studentFullname;
    @SerializedName("section_title")
    @Expose
    private String sectionTitle;
    @SerializedName("student_id")
    @Expose
    private String studentId;
    @SerializedName("student_roll_no")
    @Expose
    private String studentRollNo;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("student_register_no")
    @Expose
    private String studentRegisterNo;
    @SerializedName("class_title")
    @Expose
    private String classTitle;
    @SerializedName("student_profile_image")
    @Expose
    private String profileImage;

    /**
     * This comes from the server key on_leave and has no setter. It is separate from the local
     * leave flag below, which maps the key onLeave.
     */
    @SerializedName("on_leave")
    @Expose
    private boolean onLeave;

    /**
     * These flags lack Expose, so a Gson instance built to require Expose neither reads nor writes
     * them, and they keep their defaults.
     */
    @SerializedName("isChecked")
    private boolean checked = true;
    @SerializedName("onPresent")
    private boolean present = true;
    @SerializedName("onLeave")
    private boolean leave = false;
    @SerializedName("onSport")
    private boolean sport = false;
    @SerializedName("onAbsent")
    private boolean absent = false;

    public String getClassTitle() {
        return classTitle;
    }

    public String getStudentFullname() {
        return studentFullname;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isAbsent() {
        return absent;
    }

    public boolean isLeave() {
        return leave;
    }

    public boolean isPresent() {
        return present;
    }

    public boolean isSport() {
        return sport;
    }

    public boolean isOnLeave() {
        return onLeave;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Each setter changes only its own flag, so present, leave, sport and absent can all be true
     * at once unless the caller clears the others.
     */
    public void setAbsent(boolean absent) {
        this.absent = absent;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public void setSport(boolean sport) {
        this.sport = sport;
    }
}
