package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entry of the "divided" list, with the same subject and data fields as the other questionpaper entry types.
 */
public class SubjectGroup implements Serializable {

    @SerializedName("subject")
    @Expose
    private SubjectInfo subject;
    @SerializedName("data")
    @Expose
    private List<ContentItem> data ;

    public List<ContentItem> getData() {
        return data;
    }

    public SubjectInfo getSubject() {
        return subject;
    }

}
