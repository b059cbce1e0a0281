/*
 * Splits the results into four lists, "divided", "answer", "que_pattern" and "que_paper". Each
 * entry pairs a SubjectInfo with ContentItem data. The four entry types have the same fields but
 * are separate classes, so each list keeps its own element type.
 */
package com.sollavik.teacherapp.pojo.questionpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuestionPaperResult implements Serializable {
    /**
     * Each of the four lists is null when its key is missing from the reply.
     */
    @SerializedName("divided")
    @Expose
    private List<SubjectGroup> divided;

    @SerializedName("answer")
    @Expose
    private List<SubjectContent> answer ;

    @SerializedName("que_pattern")
    @Expose
    private List<SubjectSection> quePattern ;

    @SerializedName("que_paper")
    @Expose
    private List<SubjectBundle> quePaper ;

    public List<SubjectContent> getAnswer() {
        return answer;
    }

    public List<SubjectGroup> getDivided() {
        return divided;
    }

    public List<SubjectBundle> getQuePaper() {
        return quePaper;
    }

    public List<SubjectSection> getQuePattern() {
        return quePattern;
    }

}
