/*
 * Gson model of a notice reply whose "result" array is parsed into NoticeItem entries, together
 * with message, status, status key and an attachment URL.
 */
package com.sollavik.teacherapp.pojo.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    @SerializedName("attachment_url")
    @Expose
    private String attachmentUrl;

    /**
     * Boxed Boolean: getStatus returns null when the key is missing, so unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("result")
    @Expose
    private List<NoticeItem> result;

    public String getMessage() {
        return message;
    }

    public List<NoticeItem> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

}
