/*
 * Holds one student row from a defaulter reply, read by Gson and exposed only through getters. It
 * is Serializable, so a whole row can go through Java serialization.
 */
package com.sollavik.teacherapp.pojo.defaulter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaulterStudent implements Serializable {
    /**
     * Only this field carries Expose. A Gson instance built to require Expose would fill defaulter
     * and leave every other field null.
     */
    @Expose
    @SerializedName("defaulter")
    private Boolean defaulter;
    @SerializedName("full_name")
    private String fullName;
    /**
     * This is held as a String, so any numeric use needs parsing by the caller.
     */
    @SerializedName("last_per")
    private String lastPer;
    @SerializedName("promoted_status")
    private String promotedStatus;
    @SerializedName("student_id")
    private String studentId;
    @SerializedName("student_register_no")
    private String studentRegisterNo;
    @SerializedName("student_roll_no")
    private String studentRollNo;


    public Boolean getDefaulter() {
        return defaulter;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastPer() {
        return lastPer;
    }

    public String getPromotedStatus() {
        return promotedStatus;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }
}
