/*
 * Groups a week's timetable by day. Each of the seven fields holds the LectureData list that Gson
 * reads from the lowercase day-name key, sunday through saturday. The getters and setters read or
 * replace one day's list, and both pass the list itself, so changes made through either affect
 * this object.
 */
package com.sollavik.teacherapp.pojo.timetablenew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsNew {
    @SerializedName("sunday")
    @Expose
    private List<LectureData> sunday = null;
    @SerializedName("monday")
    @Expose
    private List<LectureData> monday = null;
    @SerializedName("tuesday")
    @Expose
    private List<LectureData> tuesday = null;
    @SerializedName("wednesday")
    @Expose
    private List<LectureData> wednesday = null;
    @SerializedName("thursday")
    @Expose
    private List<LectureData> thursday = null;
    @SerializedName("friday")
    @Expose
    private List<LectureData> friday = null;
    @SerializedName("saturday")
    @Expose
    private List<LectureData> saturday = null;

    public List<LectureData> getFriday() {
        return friday;
    }

    public List<LectureData> getMonday() {
        return monday;
    }

    public List<LectureData> getSaturday() {
        return saturday;
    }

    public List<LectureData> getSunday() {
        return sunday;
    }

    public List<LectureData> getThursday() {
        return thursday;
    }

    public List<LectureData> getTuesday() {
        return tuesday;
    }

    public List<LectureData> getWednesday() {
        return wednesday;
    }

    /**
     * Passing null clears a day the same way a missing key does.
     */
    public void setFriday(List<LectureData> friday) {
        this.friday = friday;
    }

    public void setMonday(List<LectureData> monday) {
        this.monday = monday;
    }

    public void setSaturday(List<LectureData> saturday) {
        this.saturday = saturday;
    }

    public void setSunday(List<LectureData> sunday) {
        this.sunday = sunday;
    }

    public void setThursday(List<LectureData> thursday) {
        this.thursday = thursday;
    }

    public void setTuesday(List<LectureData> tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(List<LectureData> wednesday) {
        this.wednesday = wednesday;
    }
}
