/*
 * A single communication record, used by Results for the communictions object and for both the
 * details and reply lists. Each of the sixteen fields is a String read from the JSON key in its
 * @SerializedName. The accessors copy values in and out with no checks or conversion, so any
 * parsing of ids or dates is left to the caller.
 */
package com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunicationDetail {

/**
 * Dates arrive as plain strings; any parsing or formatting is up to callers.
 */
@SerializedName("add_date")
@Expose
private String add_date;

@SerializedName("branch_id")
@Expose
private String branch_id;

/**
 * Null when the key is absent; the class does not inspect the contents.
 */
@SerializedName("communication_attachment")
@Expose
private String communication_attachment;

@SerializedName("id")
@Expose
private String id;

@SerializedName("message")
@Expose
private String message;

@SerializedName("receiverids")
@Expose
private String receiver_ids;

@SerializedName("receivername")
@Expose
private String receivername;

/**
 * Ids such as reply_id, role_id and school_id are Strings, so compare them with equals, not ==.
 */
@SerializedName("reply_id")
@Expose
private String reply_id;

@SerializedName("role_id")
@Expose
private String role_id;

@SerializedName("school_id")
@Expose
private String school_id;

/**
 * Sender, sender_id and sendername are three separate keys kept side by side; nothing in this
 * class links or validates them.
 */
@SerializedName("sender")
@Expose
private String sender;

@SerializedName("sender_id")
@Expose
private String sender_id;

@SerializedName("sendername")
@Expose
private String sendername;

@SerializedName("staff_type")
@Expose
private String staff_type;

@SerializedName("subject")
@Expose
private String subject;

@SerializedName("viewer")
@Expose
private String viewer;


public String getAdd_date() {
return add_date;
}

public String getBranch_id() {
return branch_id;
}

public String getCommunication_attachment() {
return communication_attachment;
}

public String getId() {
return id;
}

public String getMessage() {
return message;
}

public String getReceiver_ids() {
return receiver_ids;
}

public String getReceivername() {
return receivername;
}

public String getReply_id() {
return reply_id;
}

public String getRole_id() {
return role_id;
}

public String getSchool_id() {
return school_id;
}

public String getSender() {
return sender;
}

public String getSender_id() {
return sender_id;
}

public String getSendername() {
return sendername;
}

public String getStaff_type() {
return staff_type;
}

public String getSubject() {
return subject;
}

public String getViewer() {
return viewer;
}

public void setAdd_date(String add_date) {
this.add_date = add_date;
}

public void setBranch_id(String branch_id) {
this.branch_id = branch_id;
}

public void setCommunication_attachment(String communication_attachment) {
this.communication_attachment = communication_attachment;
}

public void setId(String id) {
this.id = id;
}

public void setMessage(String message) {
this.message = message;
}

public void setReceiver_ids(String receiver_ids) {
this.receiver_ids = receiver_ids;
}

public void setReceivername(String receivername) {
this.receivername = receivername;
}

public void setReply_id(String reply_id) {
this.reply_id = reply_id;
}

public void setRole_id(String role_id) {
this.role_id = role_id;
}

public void setSchool_id(String school_id) {
this.school_id = school_id;
}

public void setSender(String sender) {
this.sender = sender;
}

public void setSender_id(String sender_id) {
this.sender_id = sender_id;
}

public void setSendername(String sendername) {
this.sendername = sendername;
}

public void setStaff_type(String staff_type) {
this.staff_type = staff_type;
}

public void setSubject(String subject) {
this.subject = subject;
}

public void setViewer(String viewer) {
this.viewer = viewer;
}

}
