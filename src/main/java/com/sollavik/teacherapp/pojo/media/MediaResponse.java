/*
 * Gson model for a reply with status, statuskey and message, field for field the same as
 * MediaAckResponse.
 */
package com.sollavik.teacherapp.pojo.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaResponse {

    /**
     * Boxed, so null when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
