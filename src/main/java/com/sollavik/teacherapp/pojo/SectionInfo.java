/*
 * One section entry, an id and a title, as listed under a ClassInfo's sections.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionInfo {
    @Expose
    @SerializedName("section_id")
    private String sectionId;
    @Expose
    @SerializedName("section_title")
    private String sectionTitle;

    public String getSectionTitle() {
        return sectionTitle;
    }

    /**
     * Both fields are null when their keys are absent.
     */
    public String getSectionId() {
        return sectionId;
    }
}
