/*
 * Holds a parsed server reply listing defaulter students, with Gson filling each field from the
 * JSON key named in its SerializedName. The getters return the fields as stored, and there are no
 * setters, so the values come only from parsing.
 */
package com.sollavik.teacherapp.pojo.defaulter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaulterResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("results")
    @Expose
    private List<DefaulterStudent> results = null;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    public String getMessage() {
        return message;
    }

    public List<DefaulterStudent> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }
}
