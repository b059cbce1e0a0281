/*
 * Holds one attachment record as Gson reads it from JSON: an id, the attachment and its S3
 * counterpart, all settable, and Serializable for Java serialization.
 */
package com.sollavik.teacherapp.pojo.attachments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttachmentRecord implements Serializable {
    /**
     * With no initial values, these fields stay null when their keys are absent.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("attachment")
    private String attachment;

    /**
     * Read from the snake_case key, unlike AttachmentItem, whose key is s3Attachment.
     */
    @Expose
    @SerializedName("s3_attachment")
    private String s3Attachment;

    public AttachmentRecord() {
    }

    public String getId() {
        return id;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getS3Attachment() {
        return s3Attachment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setS3Attachment(String s3Attachment) {
        this.s3Attachment = s3Attachment;
    }

    public AttachmentRecord(String id, String attachment, String s3Attachment) {
        this.id = id;
        this.attachment = attachment;
        this.s3Attachment = s3Attachment;
    }
}
