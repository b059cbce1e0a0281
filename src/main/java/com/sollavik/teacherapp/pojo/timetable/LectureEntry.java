/*
 * Gson model for one timetable lecture: class, section, subject, lecture number, start and end
 * times, date, day and the teacher on leave. Getters cover eight of the eleven fields, while
 * classId, leaveTeacherId and day are read only by toString.
 */
package com.sollavik.teacherapp.pojo.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LectureEntry {

    @Expose
    @SerializedName("section_title")
    private String sectionTitle;

    @Expose
    @SerializedName("class_id")
    private String classId;

    @Expose
    @SerializedName("subject_full_name")
    private String subjectFullName;

    /**
     * Has no getter, so it only appears in toString output.
     */
    @Expose
    @SerializedName("leave_teacher_id")
    private String leaveTeacherId;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    /**
     * Kept as a string, so sorting lectures by it needs parsing; as text, "10" sorts before "2".
     */
    @Expose
    @SerializedName("lecture_no")
    private String lectureNo;

    @Expose
    @SerializedName("class_title")
    private String classTitle;

    /**
     * Start and end times are raw strings; nothing here parses them or checks that start comes
     * before end.
     */
    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("todays_date")
    private String todaysDate;

    @Expose
    @SerializedName("day")
    private String day;

    @Expose
    @SerializedName("leave_teacher_name")
    private String leaveTeacherName;

    public String getClassTitle() {
        return classTitle;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLeaveTeacherName() {
        return leaveTeacherName;
    }

    public String getLectureNo() {
        return lectureNo;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubjectFullName() {
        return subjectFullName;
    }

    public String getTodaysDate() {
        return todaysDate;
    }

    /**
     * Lists every field under its JSON key name and prints null fields as the text null;
     * TimetableResponse's toString calls this for each lecture.
     */
    @Override
    public String toString() {
        return "ClassPojo [section_title = " + sectionTitle + ", class_id = " + classId + ", subject_full_name = " + subjectFullName + ", leave_teacher_id = " + leaveTeacherId + ", end_time = " + endTime + ", lecture_no = " + lectureNo + ", class_title = " + classTitle + ", start_time = " + startTime + ", todays_date = " + todaysDate + ", day = " + day + ", leave_teacher_name = " + leaveTeacherName + "]";
    }
}
