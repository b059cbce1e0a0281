/*
 * Holds one lecture time slot: its id, lecture number and start and end times. All are strings
 * that Gson fills from snake-case keys and that setters can replace.
 */
package com.sollavik.teacherapp.pojo.timetablenew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeslotResult {
    @Expose
    @SerializedName("end_time")
    private String end_time;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("lecture_number")
    private String lecture_number;
    @Expose
    @SerializedName("start_time")
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getLecture_number() {
        return lecture_number;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLecture_number(String lecture_number) {
        this.lecture_number = lecture_number;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
