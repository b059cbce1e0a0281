/*
 * Gson model for one class-section row in a JSON result list: each private field is filled from
 * the snake_case key in its @SerializedName, and read-only getters return the values.
 */
package com.sollavik.teacherapp.pojo.classsection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionEntry {

    /**
     * Has no initializer, so it stays null when the reply omits the key.
     */
    @Expose
    @SerializedName("section_title")
    private String sectionTitle;

    @Expose
    @SerializedName("class_id")
    private String classId;

    @Expose
    @SerializedName("class_title")
    private String classTitle;

    @Expose
    @SerializedName("section_id")
    private String sectionId;

    public String getClassId() {
        return classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }
}
