/*
 * A generic reply holding a status flag, a status key, a message and a single result String.
 * Because result is a plain String, Gson fails to parse a reply whose result is an object or an
 * array.
 */
package com.sollavik.teacherapp.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    /**
     * A Boolean wrapper, so it is null when the key is missing, and unboxing it then throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
