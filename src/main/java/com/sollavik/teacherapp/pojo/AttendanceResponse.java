/*
 * Gson model of an attendance reply: a status flag, a status key and a message, plus a list of
 * records that each pair a date string with a status string.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceResponse {
    @Expose
    @SerializedName("details")
    private List<AttendanceRecord> details = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;

    /**
     * Null when the reply has no details key, because the field starts as null.
     */
    public List<AttendanceRecord> getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Boxed Boolean, so it is null when the status key is missing; callers that unbox it must
     * check for null first.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    public class AttendanceRecord {

        @Expose
        @SerializedName("date")
        private String date;
        @Expose
        @SerializedName("status")
        private String status;

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
