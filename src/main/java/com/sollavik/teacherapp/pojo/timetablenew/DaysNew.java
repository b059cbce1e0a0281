/*
 * Holds one timetable entry inside a LectureData list: class, section, subject, teacher, day,
 * lecture number, description and start and end times. Gson fills every field from its JSON key,
 * and each field also has a setter, so code can build or change an entry after parsing. All values
 * are strings, including ids, the lecture number and the times, so comparing or ordering them
 * needs parsing by the caller. It is Serializable, so a LectureData holding a list of these can
 * itself be serialized.
 */
package com.sollavik.teacherapp.pojo.timetablenew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DaysNew implements Serializable {
    /**
     * Field names mix snake case and camel case, and the getters and setters follow the Java
     * names. The JSON key is the one in SerializedName, not the field name.
     */
    @SerializedName("timetable_id")
    @Expose
    private String timetable_id;
    @SerializedName("class_title")
    @Expose
    private String classTitle;
    @SerializedName("subject_full_name")
    @Expose
    private String subject_full_name;
    /**
     * Start and end times are kept as raw strings in whatever format the reply uses. Nothing here
     * checks that the end comes after the start.
     */
    @SerializedName("timetable_end_time")
    @Expose
    private String timetableEndTime;
    @SerializedName("timetable_day")
    @Expose
    private String timetableDay;
    @SerializedName("section_title")
    @Expose
    private String sectionTitle;
    @SerializedName("subject_id")
    @Expose
    private String subject_id;
    /**
     * This is a string, so compared as text lecture 10 sorts before lecture 2. Parse it before
     * ordering lectures.
     */
    @SerializedName("lecture_no")
    @Expose
    private String lecture_no;
    @SerializedName("teacher_last_name")
    @Expose
    private String teacherLastName;
    @SerializedName("timetable_start_time")
    @Expose
    private String timetableStartTime;
    @SerializedName("timetable_description")
    @Expose
    private String timetableDescription;
    @SerializedName("section_id")
    @Expose
    private String sectionId;
    /**
     * First and last names come from separate keys and are stored apart; there is no full-name
     * field here.
     */
    @SerializedName("teacher_first_name")
    @Expose
    private String teacherFirstName;
    @SerializedName("subject_title")
    @Expose
    private String subjectTitle;
    @SerializedName("class_id")
    @Expose
    private String class_id;

    public String getClassTitle() {
        return classTitle;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getLecture_no() {
        return lecture_no;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public String getSubject_full_name() {
        return subject_full_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getTeacherFirstName() {
        return teacherFirstName;
    }

    public String getTeacherLastName() {
        return teacherLastName;
    }

    public String getTimetableDay() {
        return timetableDay;
    }

    public String getTimetableDescription() {
        return timetableDescription;
    }

    public String getTimetableEndTime() {
        return timetableEndTime;
    }

    public String getTimetableStartTime() {
        return timetableStartTime;
    }

    public String getTimetable_id() {
        return timetable_id;
    }

    /**
     * Each setter replaces a single field without checks, so null or empty strings are accepted.
     */
    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setLecture_no(String lecture_no) {
        this.lecture_no = lecture_no;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public void setSubject_full_name(String subject_full_name) {
        this.subject_full_name = subject_full_name;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTeacherFirstName(String teacherFirstName) {
        this.teacherFirstName = teacherFirstName;
    }

    public void setTeacherLastName(String teacherLastName) {
        this.teacherLastName = teacherLastName;
    }

    public void setTimetableDay(String timetableDay) {
        this.timetableDay = timetableDay;
    }

    public void setTimetableDescription(String timetableDescription) {
        this.timetableDescription = timetableDescription;
    }

    public void setTimetableEndTime(String timetableEndTime) {
        this.timetableEndTime = timetableEndTime;
    }

    public void setTimetableStartTime(String timetableStartTime) {
        this.timetableStartTime = timetableStartTime;
    }

    public void setTimetable_id(String timetable_id) {
        this.timetable_id = timetable_id;
    }
}
