/*
 * Gson model of a section entry with its id, title, section_class_id, class title and a
 * student_edit flag; TeacherDetails uses it for my_class and for its class_teacher and
 * lecture_sections lists.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassSection {
    @Expose
    @SerializedName("section_id")
    private String sectionId;
    @Expose
    @SerializedName("section_title")
    private String sectionTitle;
    @Expose
    @SerializedName("section_class_id")
    private String sectionClassId;
    @Expose
    @SerializedName("class_title")
    private String classTitle;
    /**
     * Primitive, so an absent key reads as false.
     */
    @Expose
    @SerializedName("student_edit")
    private boolean studentEdit;

    public String getClassTitle() {
        return classTitle;
    }

    public String getSectionClassId() {
        return sectionClassId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public boolean isStudentEdit() {
        return studentEdit;
    }
}
