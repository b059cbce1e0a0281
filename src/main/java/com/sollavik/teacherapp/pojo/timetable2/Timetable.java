package com.sollavik.teacherapp.pojo.timetable2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One timetable entry. Start and end times stay raw strings; no time parsing or ordering check is
 * done here.
 */
public class Timetable {

    @SerializedName("timetable_start_time")
    @Expose
    private String timetableStartTime;

    @SerializedName("timetable_end_time")
    @Expose
    private String timetableEndTime;

    @SerializedName("semester")
    @Expose
    private String semester;


    public String getSemester() {
        return semester;
    }

    public String getTimetableEndTime() {
        return timetableEndTime;
    }

    public String getTimetableStartTime() {
        return timetableStartTime;
    }
}
