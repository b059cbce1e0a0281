/*
 * Holds one attachment entry read by Gson from the attachment_id, attachment and driveFileId keys,
 * plus a selected flag that has no JSON name and is set through setSelected or the constructor.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.SerializedName;

public class Attachment {
    @SerializedName("attachment_id")
    String attachmentId="";
    @SerializedName("attachment")
    String attachment="";
    @SerializedName("driveFileId")
    String driveFileId="";
    boolean selected = false;

    public String getAttachment() {
        return attachment;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getDriveFileId() {
        return driveFileId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Argument order is attachment, id, drive file id, selected, which differs from the order the
     * fields are declared in.
     */
    public Attachment(String attachment, String attachmentId,String driveFileId, boolean selected) {
        this.attachment = attachment;
        this.attachmentId = attachmentId;
        this.driveFileId = driveFileId;
        this.selected = selected;
    }

    /**
     * Gson can build through this no-argument constructor, so the "" initializers above stay in
     * place for any key missing from the JSON.
     */
    public Attachment() {

    }
}
