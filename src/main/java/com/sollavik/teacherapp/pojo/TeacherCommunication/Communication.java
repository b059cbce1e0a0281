/*
 * Holds one message record decoded by Gson from a JSON object. Each field is filled from the key
 * named in its @SerializedName annotation, and its getter and setter hand the value back or
 * replace it unchanged. Results groups these records into lists, and CommunicationMain wraps
 * Results together with the reply status, so a parsed reply reaches each instance through
 * CommunicationMain.getResults() and then one of the Results lists. Every field is a String, so
 * numeric or flag-like values such as unread arrive as text and any parsing is left to callers.
 */
package com.sollavik.teacherapp.pojo.TeacherCommunication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declares no constructor, so Gson and callers use the implicit no-arg one; every field starts as
 * null and stays null when its key is missing from the JSON or holds JSON null.
 */
public class Communication {

    @SerializedName("add_date")
    @Expose
    private String add_date;


    @SerializedName("communication_attachment")
    @Expose
    private String communication_attachment;


    @SerializedName("group_status")
    @Expose
    private String group_status;


    @SerializedName("id")
    @Expose
    private String id;


    @SerializedName("receivername")
    @Expose
    private String receivername;


    @SerializedName("reply_id")
    @Expose
    private String reply_id;


    @SerializedName("sender")
    @Expose
    private String sender;


    @SerializedName("sender_dp")
    @Expose
    private String sender_dp;


    @SerializedName("sender_dp_path")
    @Expose
    private String sender_dp_path;


    @SerializedName("sendername")
    @Expose
    private String sendername;


    @SerializedName("staff_type")
    @Expose
    private String staff_type;


    @SerializedName("subject")
    @Expose
    private String subject;


    /**
     * Kept as text like every other field; Gson's String adapter also stores a JSON number 0 as
     * "0", so callers must compare strings rather than numbers.
     */
    @SerializedName("unread")
    @Expose
    private String unread;


    @SerializedName("userid")
    @Expose
    private String userid;


    @SerializedName("username")
    @Expose
    private String username;


    @SerializedName("viewer")
    @Expose
    private String viewer;

    /**
     * Each accessor pair returns or replaces its field as is, with no trimming, validation or null
     * check, so a null from a missing key is passed straight to callers.
     */
    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getCommunication_attachment() {
        return communication_attachment;
    }

    public void setCommunication_attachment(String communication_attachment) {
        this.communication_attachment = communication_attachment;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_dp() {
        return sender_dp;
    }

    public void setSender_dp(String sender_dp) {
        this.sender_dp = sender_dp;
    }

    public String getSender_dp_path() {
        return sender_dp_path;
    }

    public void setSender_dp_path(String sender_dp_path) {
        this.sender_dp_path = sender_dp_path;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getStaff_type() {
        return staff_type;
    }

    public void setStaff_type(String staff_type) {
        this.staff_type = staff_type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getViewer() {
        return viewer;
    }

    public void setViewer(String viewer) {
        this.viewer = viewer;
    }
}
