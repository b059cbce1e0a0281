/*
 * Holds one entry of a submission's history as Gson reads it: who made the update, when, the
 * status, the comment and attachment names. Its fields carry @SerializedName but no @Expose, so a
 * Gson instance built to require @Expose would leave them all null.
 */
package com.sollavik.teacherapp.pojo.assignment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssignmentHistory implements Serializable {

    @SerializedName("updated_by_name")
    private String updatedByName;

    @SerializedName("comment")
    private String comment;

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("s3_attachment")
    private String s3Attachment;

    @SerializedName("status")
    private String status;

    @SerializedName("update_date")
    private String updateDate;

    public String getAttachment() {
        return attachment;
    }

    public String getComment() {
        return comment;
    }

    public String getS3Attachment() {
        return s3Attachment;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdatedByName() {
        return updatedByName;
    }
}
