/*
 * Pairs a lecture label with the list of DaysNew entries for that lecture, as read by Gson from
 * the keys lecture and data.
 */
package com.sollavik.teacherapp.pojo.timetablenew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LectureData implements Serializable {
    @SerializedName("lecture")
    @Expose
    private String lecture;
    @SerializedName("data")
    @Expose
    private List<DaysNew> data = null;

    public List<DaysNew> getData() {
        return data;
    }

    public String getLecture() {
        return lecture;
    }

    public void setData(List<DaysNew> data) {
        this.data = data;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }
}
