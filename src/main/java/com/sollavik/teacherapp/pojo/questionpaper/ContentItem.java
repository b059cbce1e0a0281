/*
 * Holds one question paper entry, with an id, a title, a key attachment, a single attachment and
 * an array of attachments, each mapped from its own JSON key.
 */
package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("key_attachment")
    @Expose
    private String keyAttachment;
    @SerializedName("attachment")
    @Expose
    private String attachment;

    /**
     * Kept apart from "attachment" and stays null when the reply has no "attachments" key.
     * getAttachments returns this same array, so writes to it change this object.
     */
    @SerializedName("attachments")
    @Expose
    private String[] attachments;

    public String getAttachment() {
        return this.attachment;
    }

    public String[] getAttachments() {
        return attachments;
    }

    public String getId() {
        return id;
    }

    public String getKeyAttachment() {
        return keyAttachment;
    }

    public String getTitle() {
        return title;
    }
}
