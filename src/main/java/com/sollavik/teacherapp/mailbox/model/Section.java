/*
 * One section entry with a section_id and text read by Gson. Unlike most models here, it does not
 * implement Serializable.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

public class Section {

    @SerializedName("section_id")
    private String sectionId;

    @SerializedName("text")
    private String text;

    public String getSectionId() {
        return sectionId;
    }

    public String getText() {
        return text;
    }
}
