/*
 * One row of a mailbox list page as read by Gson. The list fragment uses groupId to address star
 * and delete actions, and isImportant to choose which way a star toggle goes.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MailItem implements Serializable {

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("subject")
    private String subject;

    @SerializedName("from")
    private String from;

    @SerializedName("message")
    private String message;

    @SerializedName("send_date")
    private String sendDate;

    @SerializedName("is_read")
    private String isRead;

    /**
     * The list fragment compares this with "1" to decide whether a star toggle sends "unimportant"
     * or "important".
     */
    @SerializedName("is_important")
    private String isImportant;

    /**
     * Numeric in the JSON, so unlike the flags it is an int, and it defaults to 0 when the key is
     * missing.
     */
    @SerializedName("total_attachment")
    private int totalAttachment;


    public String getFrom() {
        return from;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getMessage() {
        return message;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSubject() {
        return subject;
    }

    public int getTotalAttachment() {
        return totalAttachment;
    }

    /**
     * isRead is the only field with a setter, so callers can change the read flag after
     * deserialization.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
