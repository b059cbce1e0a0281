/*
 * Gson maps each attendance record onto these fields by their serialized names, and callers read
 * it only through getters. It carries the attendance id, date, the class and section ids and
 * titles, and the present and absent totals. Nothing in it is computed; the duplicate accessors
 * simply return the same stored field.
 */
package com.sollavik.teacherapp.pojo.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One submitted attendance of a class-section on one day, with its present and absent totals.
 * getDate and getAttendanceDate both read attendance_date; getAbsentCount reads total_absent.
 */
public class AttendanceItem {

    @SerializedName("attendance_id")
    @Expose
    private String attendanceId;

    @SerializedName("attendance_date")
    @Expose
    private String attendanceDate;

    @SerializedName("class_id")
    @Expose
    private String classId;

    @SerializedName("section_id")
    @Expose
    private String sectionId;

    @SerializedName("class_title")
    @Expose
    private String classTitle;

    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    /**
     * The totals are ints, so a total missing from the JSON reads as 0 rather than null, and a
     * screen cannot tell "none absent" from "not sent".
     */
    @SerializedName("total_present")
    @Expose
    private int totalPresent;

    @SerializedName("total_absent")
    @Expose
    private int totalAbsent;

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getDate() {
        return attendanceDate;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getClassId() {
        return classId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public int getTotalPresent() {
        return totalPresent;
    }

    public int getTotalAbsent() {
        return totalAbsent;
    }

    public int getAbsentCount() {
        return totalAbsent;
    }
}
