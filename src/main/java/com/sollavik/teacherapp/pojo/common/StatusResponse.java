/*
 * Gson model for a reply that carries only a message, a statuskey and a status flag, with no
 * result list.
 */
package com.sollavik.teacherapp.pojo.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    /**
     * Primitive boolean, so a missing status key reads as false, never null.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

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
