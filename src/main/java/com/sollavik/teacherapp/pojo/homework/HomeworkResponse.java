/*
 * Wraps a homework reply whose "results" key holds a single HomeworkResult object rather than a
 * list, plus an "attachment_url" string beside the status fields.
 */
package com.sollavik.teacherapp.pojo.homework;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeworkResponse {

    /**
     * Unlike most replies here this is a primitive boolean, so a missing "status" key reads as
     * false, never null.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("attachment_url")
    @Expose
    private String attachmentUrl;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public HomeworkResult getResults() {
        return results;
    }

    @SerializedName("results")
    @Expose
    private HomeworkResult results;

    public String getStatusKey() {
        return statusKey;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }


}
