/*
 * Holds one student's row in a submissions reply: identity fields, the submission's status and
 * content, the teacher's comment, and a nested list of AssignmentHistory entries. Gson fills every
 * field from its @SerializedName key. The class has only getters and no setters. None of the
 * fields carry @Expose, so only a Gson instance that does not require it reads them.
 */
package com.sollavik.teacherapp.pojo.assignment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentSubmission implements Serializable {

    public String getStudentId() {
        return studentId;
    }

    @SerializedName("student_id")
    private String studentId;

    /**
     * Roll and register numbers are kept as Strings rather than numbers.
     */
    @SerializedName("student_roll_no")
    private String studentRollNo;

    @SerializedName("student_register_no")
    private String studentRegisterNo;

    @SerializedName("student_section_id")
    private String studentSectionId;

    @SerializedName("name")
    private String name;

    @SerializedName("assignment_status")
    private String assignmentStatus;

    @SerializedName("assignment_title")
    private String assignmentTitle;

    @SerializedName("assignment_id")
    private String assignmentId;

    @SerializedName("reply_id")
    private String replyId;

    @SerializedName("description")
    private String description;

    @SerializedName("teacher_comment")
    private String teacherComment;

    /**
     * Bound to the key "attechment" exactly as spelled there. The Java field name differs from the
     * key, and only the key string has to match the reply.
     */
    @SerializedName("attechment")
    private String attachment;

    /**
     * "s3_attachment" is a separate key from the one above. Both can be present, and neither is
     * derived from the other here.
     */
    @SerializedName("s3_attachment")
    private String s3Attachment;

    /**
     * Null when the key is absent. Gson fills the list in array order, so entries keep the reply's
     * order.
     */
    @SerializedName("history")
    private List<AssignmentHistory> history;

    public String getAssignmentId() {
        return assignmentId;
    }

    public String getAssignmentStatus() {
        return assignmentStatus;
    }

    public String getAssignmentTitle() {
        return assignmentTitle;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getDescription() {
        return description;
    }

    public List<AssignmentHistory> getHistory() {
        return history;
    }

    public String getName() {
        return name;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getS3Attachment() {
        return s3Attachment;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getStudentSectionId() {
        return studentSectionId;
    }

    public String getTeacherComment() {
        return teacherComment;
    }
}
