/*
 * Top level of the question paper reply, holding an attachment URL, a message, a boxed status and
 * one "results" object with the four subject lists. Every class it reaches implements
 * Serializable, so the decoded tree can be written with Java serialization.
 */
package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionPaperResponse implements Serializable {

    @SerializedName("attachment_url")
    @Expose
    private String attachmentUrl;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("results")
    @Expose
    private QuestionPaperResult results;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public QuestionPaperResult getResults() {
        return results;
    }
}
