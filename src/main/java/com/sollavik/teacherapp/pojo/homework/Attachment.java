/*
 * One homework attachment: an id and the "attachment" string as the server sends it, both exposed
 * to Gson.
 */
package com.sollavik.teacherapp.pojo.homework;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("attachment")
    private String attachment;

    public String getAttachment() {
        return attachment;
    }

    public String getId() {
        return id;
    }
}
