/*
 * Holds one class section entry from a submissions reply, with its id and display label as
 * Strings. It is Serializable so it can be written with Java serialization.
 */
package com.sollavik.teacherapp.pojo.assignment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassSection implements Serializable {

    @SerializedName("section_id")
    private String sectionId;

    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public String getSectionId() {
        return sectionId;
    }
}
