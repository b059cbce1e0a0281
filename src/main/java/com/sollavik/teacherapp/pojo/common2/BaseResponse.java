/*
 * Read-only Gson model of a server reply envelope: a success flag, a status key and a message.
 */
package com.sollavik.teacherapp.pojo.common2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatuskey() {
        return statuskey;
    }

    /**
     * The field is a primitive, so a reply without "status" reads as false here.
     */
    public boolean getStatus() {
        return status;
    }

}
