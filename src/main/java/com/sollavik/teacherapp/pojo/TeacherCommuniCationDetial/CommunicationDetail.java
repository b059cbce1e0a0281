package com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

/**
 * One communication message or reply; every field, ids and dates included, is a string, so numeric
 * or date use needs parsing by the caller.
 */
public class CommunicationDetail {

@c_2("add_date")
@a
private String add_date;

@c_2("branch_id")
@a
private String branch_id;

@c_2("communication_attachment")
@a
private String communication_attachment;

@c_2("id")
@a
private String id;

@c_2("message")
@a
private String message;

/**
 * Field is named receiver_ids but reads the key "receiverids" without an underscore; keep the
 * annotation key as it is.
 */
@c_2("receiverids")
@a
private String receiver_ids;

/**
 * Key has no underscore, unlike most keys here, so it must match the response exactly.
 */
@c_2("receivername")
@a
private String receivername;

@c_2("reply_id")
@a
private String reply_id;

@c_2("role_id")
@a
private String role_id;

@c_2("school_id")
@a
private String school_id;

@c_2("sender")
@a
private String sender;

@c_2("sender_id")
@a
private String sender_id;

@c_2("sendername")
@a
private String sendername;

@c_2("staff_type")
@a
private String staff_type;

@c_2("subject")
@a
private String subject;

/**
 * Kept as raw text; any list inside it has to be split by the caller.
 */
@c_2("viewer")
@a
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
