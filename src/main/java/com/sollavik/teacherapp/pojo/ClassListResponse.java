/*
 * Reply carrying a list of ClassInfo entries, along with a status flag, a status key and a
 * message.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassListResponse {
    /**
     * Primitive boolean, so a missing status key reads as false rather than null.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;
    @Expose
    @SerializedName("result")
    private List<ClassInfo> result;
    @Expose
    @SerializedName("message")
    private String message;

    public List<ClassInfo> getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }
}
