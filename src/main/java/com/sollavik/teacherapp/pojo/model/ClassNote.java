/*
 * Holds one class note as Gson maps it from JSON: the date added, the comment, the id, the
 * position, the student IDs as one string, and the students as a raw JsonArray that is left
 * unparsed.
 */
package com.sollavik.teacherapp.pojo.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassNote {

    @SerializedName("add_date")
    private String addDate;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("student_ids")
    private String studentIds;
    /**
     * Kept as a Gson tree, so the shape of each element is left to the code that reads it.
     */
    @SerializedName("students")
    private JsonArray students;

    public String getAddDate() {
        return addDate;
    }

    public String getComment() {
        return comment;
    }

    public String getPosition() {
        return position;
    }

    public String getStudentIds() {
        return studentIds;
    }

    public JsonArray getStudents() {
        return students;
    }

    public String getId() {
        return id;
    }
}
