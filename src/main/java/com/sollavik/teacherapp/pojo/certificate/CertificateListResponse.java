/*
 * Wraps a certificate list reply: the Certificate entries come from the "results" key, next to the
 * status flag, status key and message.
 */
package com.sollavik.teacherapp.pojo.certificate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CertificateListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("results")
    @Expose
    private List<Certificate> results;

    public String getMessage() {
        return message;
    }

    public List<Certificate> getResults() {
        return results;
    }

    /**
     * Returns null, not false, when the "status" key is missing, since the field is a boxed
     * Boolean.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
