/*
 * Wraps an attendance reply: a success flag, a status key, a message and the AttendanceRecord rows
 * found under the JSON key "result".
 */
package com.sollavik.teacherapp.pojo.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("result")
    @Expose
    private List<AttendanceRecord> result;

    public String getMessage() {
        return message;
    }

    public List<AttendanceRecord> getResult() {
        return result;
    }

    /**
     * Because the field is a boxed Boolean, it is null when the reply has no "status" key, and
     * unboxing it directly would throw.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
