/*
 * Gson model of a notice list reply whose "result" array is parsed into ContentNotice entries,
 * alongside message, status, status key, an attachment URL and a heading.
 */
package com.sollavik.teacherapp.pojo.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeListResponse {

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    @Override
    public String toString() {
        // Builds a debug string that leaves out statuskey. A null list prints as "null", and each
        // entry prints as class name and hash, since neither ContentNotice nor NoticeBase
        // overrides toString.
        return "ClassPojo [message = " + message + ", result = " + result + ", attachment_url = " + attachmentUrl + ", status = " + status + ", heading = " + heading + "]";
    }

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("result")
    @Expose
    private List<ContentNotice> result;

    @SerializedName("attachment_url")
    @Expose
    private String attachmentUrl;

    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getMessage() {
        return message;
    }

    public List<ContentNotice> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("heading")
    @Expose
    private String heading;
}
