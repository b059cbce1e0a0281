/*
 * Holds the status, message and status key of a JSON reply. Gson maps each field by its
 * @SerializedName key, so "statuskey" is read into statusKey.
 */
package com.sollavik.teacherapp.pojo.applyleave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicResponse {

    /**
     * Primitive, so a reply without a "status" key leaves it false rather than null.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public boolean getStatus() {
        return status;
    }
}
