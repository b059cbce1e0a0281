/*
 * Forms the top level of a timetable reply. Gson reads the details object into DetailsNew, which
 * holds per-day LectureData lists of DaysNew entries, alongside message, status, statuskey and a
 * total lecture count. Every field has a getter and a setter.
 */
package com.sollavik.teacherapp.pojo.timetablenew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainTimeTableNew {
    @SerializedName("details")
    @Expose
    private DetailsNew details;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("statuskey")
    @Expose
    private String statuskey;
    @SerializedName("total_lecture")
    @Expose
    private String total_lecture;

    public DetailsNew getDetails(){
        return details;
    }

    public String getMessage(){
        return message;
    }

    public String getTotal_lecture() {
        return total_lecture;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public void setDetails(DetailsNew details) {
        this.details = details;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setStatuskey(String statuskey) {
        this.statuskey = statuskey;
    }

    public void setTotal_lecture(String total_lecture) {
        this.total_lecture = total_lecture;
    }
}
