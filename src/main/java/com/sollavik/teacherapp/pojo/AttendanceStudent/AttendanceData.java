/*
 * Holds one attendance record that Gson reads from or writes to JSON. Every value is a String,
 * including counts, times and ids, so callers parse numbers themselves. Each field is bound to its
 * JSON key by @SerializedName, so a Java field can be renamed freely, but the annotation string
 * must match the server's key. Only the first six fields carry @Expose; if the Gson instance
 * excludes fields without @Expose, the rest stay null after parsing and are left out when
 * serializing. A key missing from the JSON leaves its field null.
 */
package com.sollavik.teacherapp.pojo.AttendanceStudent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no constructor of its own, so Gson builds it through the implicit no-arg constructor and
 * fills the fields by reflection. The getters and setters play no part in that mapping.
 */
public class AttendanceData {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("presents")
    private String presents;
    @Expose
    @SerializedName("absents")
    private String absents;
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("late_times")
    private String late_times;


    @SerializedName("on_leave_student")
    private String onLeaveStudent;

    @SerializedName("late_students")
    private String lateStudents;
    @SerializedName("sports_students")
    private String sportsStudents;

    /**
     * Getters return the field exactly as stored, null included, with no default substituted.
     */
    public String getOnLeaveStudent() {
        return onLeaveStudent;
    }

    public String getLateStudents() {
        return lateStudents;
    }

    public String getSportsStudents() {
        return sportsStudents;
    }

    @SerializedName("leave_teacher_id")
    private String leaveTeacherId;

    public String getLeaveTeacherId() {
        return leaveTeacherId;
    }

    @SerializedName("is_published")
    private String isPublished;

    @SerializedName("att_from")
    private String attFrom;

    public String getAttFrom() {
        return attFrom;
    }

    @SerializedName("att_date")
    private String attDate;

    public String getAttDate() {
        return attDate;
    }

    @SerializedName("school_id")
    private String schoolId;

    @SerializedName("add_date")
    private String addDate;

    @SerializedName("update_by")
    private String updateBy;

    @SerializedName("update_date")
    private String updateDate;

    /**
     * Start and end times are kept as the raw strings received; no time format is checked or
     * converted here.
     */
    @SerializedName("end_time")
    private String endTime;

    @SerializedName("start_time")
    private String startTime;

    /**
     * Counts arrive as strings, so arithmetic needs a parse. For example, Integer.parseInt("12")
     * gives 12, while a null or non-numeric value makes that call throw NumberFormatException.
     */
    @SerializedName("total_present")
    private String totalPresent;

    @SerializedName("teacher_id")
    private String teacherId;

    @SerializedName("section_id")
    private String sectionId;

    @SerializedName("class_id")
    private String classId;

    @SerializedName("subject_id")
    private String subjectId;

    @SerializedName("branch_id")
    private String branchId;

    @SerializedName("total_absent")
    private String totalAbsent;

    /**
     * Boy and girl counts are stored apart from totalPresent and totalAbsent, and nothing in this
     * class checks that they add up.
     */
    @SerializedName("att_boys")
    private String attBoys;

    @SerializedName("att_girls")
    private String attGirls;

    public String getAttBoys() {
        return attBoys;
    }

    public String getAttGirls() {
        return attGirls;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTotalPresent() {
        return totalPresent;
    }

    public String getTotalAbsent() {
        return totalAbsent;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public String getClassId() {
        return classId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }


    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getPresents() {
        return presents;
    }

    public String getAbsents() {
        return absents;
    }

    public String getComments() {
        return comments;
    }

    public String getLateTimes() {
        return late_times;
    }

    //setters

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    /**
     * Setters only assign, with no validation, so an empty or null string is stored as given. By
     * default Gson omits null fields when it serializes, unless serializeNulls is enabled.
     */
    public void setAttFrom(String attFrom) {
        this.attFrom = attFrom;
    }

    public void setLeaveTeacherId(String leaveTeacherId) {
        this.leaveTeacherId = leaveTeacherId;
    }

    public void setOnLeaveStudent(String onLeaveStudent) {
        this.onLeaveStudent = onLeaveStudent;
    }

    public void setLateStudents(String lateStudents) {
        this.lateStudents = lateStudents;
    }

    public void setSportsStudents(String sportsStudents) {
        this.sportsStudents = sportsStudents;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public void setAttBoys(String attBoys) {
        this.attBoys = attBoys;
    }

    public void setAttGirls(String attGirls) {
        this.attGirls = attGirls;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalPresent(String totalPresent) {
        this.totalPresent = totalPresent;
    }

    public void setTotalAbsent(String totalAbsent) {
        this.totalAbsent = totalAbsent;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setPresents(String presents) {
        this.presents = presents;
    }

    public void setAbsents(String absents) {
        this.absents = absents;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setLateTimes(String late_times) {
        this.late_times = late_times;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }


}
