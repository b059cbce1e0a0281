/*
 * Wraps a reply listing Absentee entries under "result", with a message, a boxed status flag and a
 * status key.
 */
package com.sollavik.teacherapp.pojo.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private List<Absentee> result;
    @SerializedName("status")
    private Boolean status;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public List<Absentee> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
