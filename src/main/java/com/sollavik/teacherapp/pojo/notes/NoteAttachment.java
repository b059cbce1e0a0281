/*
 * Holds one note attachment read by Gson, with an id, the attachment value and a document file id,
 * all settable, and Serializable for Java serialization.
 */
package com.sollavik.teacherapp.pojo.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoteAttachment implements Serializable {
    /**
     * Gson accepts either attach_id or id for this field when reading; on writing it uses
     * attach_id.
     */
    @SerializedName(value = "attach_id", alternate = {"id"})
    @Expose
    private String attachId;
    @SerializedName("attachment")
    @Expose
    private String attachment;
    @SerializedName("document_file_id")
    @Expose
    private String documentFileId;

    public String getAttachId() {
        return attachId;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getDocumentFileId() {
        return documentFileId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setDocumentFileId(String documentFileId) {
        this.documentFileId = documentFileId;
    }

    /**
     * Prints ClassPojo as a fixed label rather than this class's name, followed by the three field
     * values.
     */
    @Override
    public String toString() {
        return
                "ClassPojo [attach_id = " + attachId + ", attachment = " + attachment + ", document_file_id = " + documentFileId + "]";
    }
}
