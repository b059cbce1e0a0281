/*
 * Models one class note as Gson reads it: class and subject identifiers and titles, the author
 * name, a list of NoteAttachment, the note title, timestamps, link, description and send details.
 * It is Serializable and so is NoteAttachment, so a note and its attachments can pass through Java
 * serialization together; the class offers getters and no setters.
 */
package com.sollavik.teacherapp.pojo.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoteItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("class_id")
    @Expose
    private String classId;

    @SerializedName("class_title")
    @Expose
    private String classTitle;

    @SerializedName("subject_id")
    @Expose
    private String subjectId;

    @SerializedName("subject_title")
    @Expose
    private String subjectTitle;

    /**
     * May be null when the note has no attachments key; the getter hands out this same list, so
     * changes to it change the note.
     */
    @SerializedName("attachments")
    @Expose
    private List<NoteAttachment> attachments;

    @SerializedName("note_title")
    @Expose
    private String noteTitle;

    @SerializedName("date_time")
    @Expose
    private String dateTime;

    /**
     * branchId has no getter; it is read from JSON and appears only in toString.
     */
    @SerializedName("branch_id")
    @Expose
    private String branchId;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Send date, time and type are separate raw strings; nothing here combines or validates them.
     */
    @SerializedName("send_date")
    @Expose
    private String sendDate;

    @SerializedName("send_time")
    @Expose
    private String sendTime;

    @SerializedName("send_type")
    @Expose
    private String sendType;

    public List<NoteAttachment> getAttachments() {
        return attachments;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSendType() {
        return sendType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    /**
     * Output leaves out fullName, classId, subjectId, link, description and the send fields; the
     * attachment list prints through each NoteAttachment's toString, or as null when absent.
     */
    @Override
    public String toString() {
        return
                "ClassPojo [id = " + id + ", class_title = " + classTitle + ", subject_title = " + subjectTitle + ", ClassNoteAttachments = " + attachments + ", note_title = " + noteTitle + ", date_time = " + dateTime + ", branch_id = " + branchId + "]";
    }
}
