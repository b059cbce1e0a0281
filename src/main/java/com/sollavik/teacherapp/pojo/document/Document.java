/*
 * Gson model of one document record as the server sends it, with its ids, title, description,
 * link, class, section and subject (as both ids and titles), target students and send schedule.
 * Implementing Serializable lets a record go through Java serialization, and the attachment list
 * is written along with it, so its elements must be serializable too. All values except the
 * attachment list arrive as strings, ids and dates included, so callers parse them themselves.
 * Only the attachment list has a setter, so it is the one field that can be replaced after
 * parsing.
 */
package com.sollavik.teacherapp.pojo.document;

import com.sollavik.teacherapp.pojo.notes.NoteAttachment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Document implements Serializable {

    @SerializedName("document_id")
    @Expose
    private String documentId;

    @SerializedName("document_title")
    @Expose
    private String documentTitle;

    @SerializedName("document_file_id")
    @Expose
    private String documentFileId;

    @SerializedName("document_attachment")
    @Expose
    private String documentAttachment;

    @SerializedName("document_link")
    @Expose
    private String documentLink;

    @SerializedName("document_description")
    @Expose
    private String documentDescription;

    @SerializedName("class_title")
    @Expose
    private String classTitle;

    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    @SerializedName("subject_title")
    @Expose
    private String subjectTitle;

    @SerializedName("document_add_date")
    @Expose
    private String documentAddDate;

    /**
     * Read from the JSON key attachment_arr and stays null when that key is absent, so callers
     * should check before iterating.
     */
    @SerializedName("attachment_arr")
    @Expose
    private List<NoteAttachment> attachments;

    @SerializedName("document_class_id")
    @Expose
    private String documentClassId;

    @SerializedName("document_section_id")
    @Expose
    private String documentSectionId;

    @SerializedName("document_subject_id")
    @Expose
    private String documentSubjectId;

    /**
     * Received as one string rather than a list, so splitting it into single ids is left to the
     * caller.
     */
    @SerializedName("student_ids")
    @Expose
    private String studentIds;

    /**
     * The send type, date and time come as separate strings, and they are never combined or
     * validated here.
     */
    @SerializedName("send_type")
    @Expose
    private String sendType;

    @SerializedName("send_date")
    @Expose
    private String sendDate;

    @SerializedName("send_time")
    @Expose
    private String sendTime;

    public String getClassTitle() {
        return classTitle;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this record.
     */
    public List<NoteAttachment> getAttachments() {
        return attachments;
    }

    public String getDocumentAddDate() {
        return documentAddDate;
    }

    public String getDocumentAttachment() {
        return documentAttachment;
    }

    public String getDocumentClassId() {
        return documentClassId;
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public String getDocumentFileId() {
        return documentFileId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public String getDocumentSectionId() {
        return documentSectionId;
    }

    public String getDocumentSubjectId() {
        return documentSubjectId;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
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

    public String getStudentIds() {
        return studentIds;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    /**
     * Stores the given reference without copying, so later changes to the passed list show through
     * getAttachments.
     */
    public void setAttachments(List<NoteAttachment> attachments) {
        this.attachments = attachments;
    }

}
