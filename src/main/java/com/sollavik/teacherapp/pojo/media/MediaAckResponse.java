/*
 * Gson model for a reply that carries just status, statuskey and message, with no payload;
 * annotation order has no effect on binding.
 */
package com.sollavik.teacherapp.pojo.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaAckResponse {

    /**
     * Null rather than false when the status key is missing.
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
