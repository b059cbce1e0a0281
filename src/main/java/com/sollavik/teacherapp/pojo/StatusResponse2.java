/*
 * Holds a status reply that Gson parses from the "status", "message" and "statuskey" keys,
 * offering getters only; a missing "status" reads as false because the flag is a primitive
 * boolean.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse2 {

    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean isStatus() {
        return status;
    }

}
