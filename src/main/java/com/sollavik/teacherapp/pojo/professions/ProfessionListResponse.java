/*
 * Wraps a profession-list reply: a status flag, message, status key and the Profession list.
 */
package com.sollavik.teacherapp.pojo.professions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfessionListResponse {

    /**
     * Boxed Boolean, null when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Read from the singular key result, unlike the class and note replies, which use results.
     */
    @SerializedName("result")
    @Expose
    private List<Profession> result;
    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public List<Profession> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
