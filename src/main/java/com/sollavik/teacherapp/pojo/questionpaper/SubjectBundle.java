/*
 * Entry of the "que_paper" list, holding one SubjectInfo for class, section and subject plus that
 * subject's ContentItem entries from "data".
 */
package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubjectBundle implements Serializable {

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
