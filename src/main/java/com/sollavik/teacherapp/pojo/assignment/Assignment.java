/*
 * Holds one assignment as Gson reads it from a JSON reply, with each field bound to a key by
 * @SerializedName. Gson fills the fields reflectively, and the getters only read them. setS3Folder
 * and setAttachments are the only methods that change an instance after parsing. The class
 * implements Serializable, so a whole instance can be written with Java serialization, which also
 * requires the AttachmentRecord elements of its list to be serializable.
 */
package com.sollavik.teacherapp.pojo.assignment;

import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Assignment implements Serializable {

    /**
     * Overwrites the value parsed from "s3_folder", so later getS3Folder calls return the new
     * value instead.
     */
    public void setS3Folder(String s3Folder) {
        this.s3Folder = s3Folder;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    /**
     * Marks, ids, dates and times are all kept as Strings, exactly as the reply sends them.
     * Nothing here parses them into numbers or dates.
     */
    @SerializedName("assignment_lesson_marks")
    @Expose
    private String lessonMarks;

    @SerializedName("assignment_id")
    @Expose
    private String assignmentId;

    @SerializedName("assignment_class_id")
    @Expose
    private String classId;

    public String getSendType() {
        return sendType;
    }

    public String getStudentIds() {
        return studentIds;
    }

    @SerializedName("s3_folder")
    @Expose
    private String s3Folder;

    public String getSendTime() {
        return sendTime;
    }

    public String getSendDate() {
        return sendDate;
    }

    @SerializedName("assignment_add_date")
    @Expose
    private String addDate;

    /**
     * The class declares no constructor, so Gson uses the implicit no-arg one and this initializer
     * runs. The empty string therefore survives only when the key is missing from the reply, and
     * an explicit null in the reply still overwrites it. The same holds for each other field given
     * "" here.
     */
    @SerializedName("approved_date")
    @Expose
    private String approvedDate = "";

    @SerializedName("assignment_section_id")
    @Expose
    private String sectionId;

    @SerializedName("student_ids")
    @Expose
    private String studentIds = "";

    @SerializedName("assignment_subject_id")
    @Expose
    private String subjectId;

    @SerializedName("assignment_lesson_id")
    @Expose
    private String lessonId = "";

    @SerializedName("assignment_title")
    @Expose
    private String assignmentTitle;

    @SerializedName("assignment_description")
    @Expose
    private String description;

    @SerializedName("assignment_send_type")
    @Expose
    private String sendType = "";

    /**
     * "assignment_attachment" arrives as a single String, separate from the parsed list under
     * "attachment_arr" below. Nothing here reconciles the two.
     */
    @SerializedName("assignment_attachment")
    @Expose
    private String attachment;

    public String getS3Folder() {
        return s3Folder;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getAttachments.
     */
    public void setAttachments(List<AttachmentRecord> attachments) {
        this.attachments = attachments;
    }

    @SerializedName("assignment_link")
    @Expose
    private String link;

    @SerializedName("assignment_send_date")
    @Expose
    private String sendDate = "";

    @SerializedName("assignment_send_time")
    @Expose
    private String sendTime = "";

    @SerializedName("assignment_dead_line")
    @Expose
    private String deadLine;

    @SerializedName("assignment_deadline_time")
    @Expose
    private String deadlineTime;

    public String getClassId() {
        return classId;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public String getDescription() {
        return description;
    }

    @SerializedName("lesson_title")
    @Expose
    private String lessonTitle = "";

    public String getAssignmentId() {
        return assignmentId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonMarks() {
        return lessonMarks;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public String getLink() {
        return link;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getAssignmentTitle() {
        return assignmentTitle;
    }

    /**
     * Has no initializer, so it is null when the key is absent.
     */
    @SerializedName("required_deadline")
    @Expose
    private String requiredDeadline;


    @SerializedName("topic_title")
    @Expose
    private String topicTitle = "";

    @SerializedName("topic_id")
    @Expose
    private String topicId = "";

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * Parsed from a JSON array of AttachmentRecord objects. It is null when the key is absent, and
     * setAttachments replaces it wholesale.
     */
    @SerializedName("attachment_arr")
    @Expose
    private List<AttachmentRecord> attachments;

    @SerializedName("subject_title")
    @Expose
    private String subjectTitle;

    @SerializedName("class_title")
    @Expose
    private String classTitle;

    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    /**
     * Returns the stored list itself, so a caller that modifies it changes this instance's state.
     */
    public List<AttachmentRecord> getAttachments() {
        return attachments;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getRequiredDeadline() {
        return requiredDeadline;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }
}
