/*
 * Carries one attachment entry mapped by Gson from JSON keys, plus a selection flag; being
 * Serializable, it can travel through Java serialization intact.
 */
package com.sollavik.teacherapp.pojo.attachments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttachmentItem implements Serializable {
    /**
     * Empty-string defaults remain when a key is absent, because Gson runs the no-argument
     * constructor; an explicit JSON null still overwrites them.
     */
    @SerializedName("attachment_id")
    String attachmentId = "";

    @SerializedName("attachment")
    String attachment = "";

    @SerializedName("s3Attachment")
    String s3Attachment = "";

    /**
     * Mapped under its own field name; only the four-argument constructor can set it or
     * attachmentId.
     */
    boolean selected = false;

    public AttachmentItem() {
    }

    public String getAttachment() {
        return attachment;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getS3Attachment() {
        return s3Attachment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setS3Attachment(String s3Attachment) {
        this.s3Attachment = s3Attachment;
    }

    public AttachmentItem(String attachmentId, String attachment, String s3Attachment, boolean selected) {
        this.attachmentId = attachmentId;
        this.attachment = attachment;
        this.s3Attachment = s3Attachment;
        this.selected = selected;
    }
}
