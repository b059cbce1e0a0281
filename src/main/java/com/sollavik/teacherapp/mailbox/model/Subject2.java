/*
 * One subject entry pairing a subject_id with its text, as read by Gson. Like Section, it does not
 * implement Serializable.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

public class Subject2 {

    @SerializedName("subject_id")
    private String subjectId;

    @SerializedName("text")
    private String text;

    public String getSubjectId() {
        return subjectId;
    }

    public String getText() {
        return text;
    }
}
