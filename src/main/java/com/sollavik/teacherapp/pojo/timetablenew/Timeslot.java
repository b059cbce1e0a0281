/*
 * Parses a reply listing lecture time slots, with a heading, message, statuskey and status next to
 * the TimeslotResult list. Every field can be read and set.
 */
package com.sollavik.teacherapp.pojo.timetablenew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Timeslot {
    @Expose
    @SerializedName("heading")
    private String heading;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private List<TimeslotResult> result;
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;

    public String getHeading() {
        return heading;
    }

    public String getMessage() {
        return message;
    }

    public List<TimeslotResult> getResult() {
        return result;
    }

    public boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<TimeslotResult> result) {
        this.result = result;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStatuskey(String statuskey) {
        this.statuskey = statuskey;
    }
}
