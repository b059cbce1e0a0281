/*
 * Entry of the "answer" list, holding the subject details and the ContentItem entries listed under
 * "data" for that subject.
 */
package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubjectContent implements Serializable {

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
