/*
 * Gson model of one class: its id and title, with lists of SubjectInfo and SectionInfo entries
 * under it.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassInfo {
    @Expose
    @SerializedName("class_title")
    private String classTitle;
    @Expose
    @SerializedName("class_id")
    private String classId;
    @Expose
    @SerializedName("subjects")
    private List<SubjectInfo> subjects;
    @Expose
    @SerializedName("sections")
    private List<SectionInfo> sections;

    public String getClassId() {
        return classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    /**
     * Null, not an empty list, when the JSON has no sections key; the same holds for getSubjects.
     */
    public List<SectionInfo> getSections() {
        return sections;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }
}
