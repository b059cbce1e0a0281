/*
 * Full content of one mail as read by Gson, with its sender details, body, attachments and three
 * separate recipient lists. No field has a setter, so every value comes from deserialization.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MailDetail implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("main_id")
    private String mainId;

    @SerializedName("from")
    private String from;

    @SerializedName("message")
    private String message;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("send_date")
    private String sendDate;

    @SerializedName("sender_id")
    private String senderId;

    @SerializedName("sender_role")
    private String senderRole;

    /**
     * The JSON key is the singular attachment, but it maps to a list of Attachment objects.
     */
    @SerializedName("attachment")
    private ArrayList<Attachment> attachments;


    /**
     * Each recipient group is its own list. Any group absent from the JSON stays null, so callers
     * check before iterating.
     */
    @SerializedName("to_students")
    private ArrayList<Recipient> toStudents;


    @SerializedName("to_teachers")
    private ArrayList<Recipient> toTeachers;


    @SerializedName("to_non_teachers")
    private ArrayList<Recipient> toNonTeachers;


    /**
     * Returns the stored list itself, so a caller's changes are seen by every other holder of this
     * MailDetail.
     */
    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMessage() {
        return message;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderRole() {
        return senderRole;
    }

    public ArrayList<Recipient> getToNonTeachers() {
        return toNonTeachers;
    }

    public ArrayList<Recipient> getToStudents() {
        return toStudents;
    }

    public ArrayList<Recipient> getToTeachers() {
        return toTeachers;
    }
}
