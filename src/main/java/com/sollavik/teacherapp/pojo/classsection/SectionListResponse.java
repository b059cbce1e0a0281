/*
 * Gson model for a JSON reply whose results array is bound to SectionEntry objects, alongside the
 * message, status flag and statuskey sent with it.
 */
package com.sollavik.teacherapp.pojo.classsection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionListResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("results")
    private List<SectionEntry> results;

    /**
     * Boxed Boolean, so a reply without a status key leaves it null, and unboxing getStatus() into
     * a boolean then throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("statuskey")
    private String statusKey;

    public String getMessage() {
        return message;
    }

    public List<SectionEntry> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

}
