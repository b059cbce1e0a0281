/*
 * Holds one homework record as Gson fills it: school, branch, teacher, section, subject and lesson
 * ids, a date range, and status, assignment, incomplete and name values as strings. It also holds
 * nested lists of LessonPeriod entries under "meta" and Attachment entries under "attachments".
 * There are no setters, so values come only from deserialization. Every field carries @Expose, so
 * the record reads the same whether or not Gson is limited to exposed fields.
 */
package com.sollavik.teacherapp.pojo.homework;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeworkResult {

    @Expose
    @SerializedName("school_id")
    private String schoolId;
    @Expose
    @SerializedName("branch_id")
    private String branchId;
    @Expose
    @SerializedName("teacher_id")
    private String teacherId;
    /**
     * The key is plural but the value is a single string; any splitting into separate ids is left
     * to callers.
     */
    @Expose
    @SerializedName("section_ids")
    private String sectionIds;
    @Expose
    @SerializedName("subject_id")
    private String subjectId;
    @Expose
    @SerializedName("lesson_ids")
    private String lessonIds;
    @Expose
    @SerializedName("from_date")
    private String fromDate;
    @Expose
    @SerializedName("to_date")
    private String toDate;
    /**
     * This status is a string, separate from the status flag of the enclosing reply.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("assignments")
    private String assignments;
    @Expose
    @SerializedName("incomplete")
    private String incomplete;
    @Expose
    @SerializedName("subject_name")
    private String subjectName;
    @Expose
    @SerializedName("lesson_name")
    private String lessonName;

    /**
     * Null when the JSON lacks "meta"; an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("meta")
    private List<LessonPeriod> meta;

    @Expose
    @SerializedName("attachments")
    private List<Attachment> attachments;

    public String getAssignments() {
        return assignments;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getIncomplete() {
        return incomplete;
    }

    public String getLessonIds() {
        return lessonIds;
    }

    public String getLessonName() {
        return lessonName;
    }

    public List<LessonPeriod> getMeta() {
        return meta;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSectionIds() {
        return sectionIds;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getToDate() {
        return toDate;
    }


}
