/*
 * Gson model of one timetable slot: start and end times, semester, and the subject's code, type
 * and name. Each is kept as the raw string from the reply, with a getter and no setter.
 */
package com.sollavik.teacherapp.pojo.timetable2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timetable {

    /**
     * Times are not parsed or checked here, so nothing guarantees that the start comes before the
     * end; callers that compare them must parse them first.
     */
    @SerializedName("timetable_start_time")
    @Expose
    private String timetableStartTime;

    @SerializedName("timetable_end_time")
    @Expose
    private String timetableEndTime;

    @SerializedName("semester")
    @Expose
    private String semester;

    @SerializedName("subject_code")
    @Expose
    private String subjectCode;

    @SerializedName("subject_type")
    @Expose
    private String subjectType;

    @SerializedName("subject_name")
    @Expose
    private String subjectName;


    public String getSemester() {
        return semester;
    }

    public String getTimetableEndTime() {
        return timetableEndTime;
    }

    public String getTimetableStartTime() {
        return timetableStartTime;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
