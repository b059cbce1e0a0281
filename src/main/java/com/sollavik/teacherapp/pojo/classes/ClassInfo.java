/*
 * Pairs a class id with its title from the "class_id" and "class_title" keys; neither field
 * carries @Expose.
 */
package com.sollavik.teacherapp.pojo.classes;

import com.google.gson.annotations.SerializedName;

public class ClassInfo {

    @SerializedName("class_id")
    private String classId;
    @SerializedName("class_title")
    private String classTitle;

    public String getClassId() {
        return classId;
    }

    public String getClassTitle() {
        return classTitle;
    }


}
