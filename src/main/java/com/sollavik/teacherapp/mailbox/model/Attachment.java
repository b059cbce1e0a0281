/*
 * Holds one mail attachment as Gson reads it from JSON: the attachment value and its s3_folder,
 * both exposed read-only through getters.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable {

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("s3_folder")
    private String s3Folder;

    public String getAttachment() {
        return attachment;
    }

    public String getS3Folder() {
        return s3Folder;
    }
}
