package com.sollavik.teacherapp.pojo.model;

import com.google.gson.i_2;
import com.google.gson.v.a;
import com.google.gson.v.c_2;

/**
 * Gson model for one note entry; the members marked with the single-letter annotation are handled
 * differently from the unmarked ones, so keep that split when adding fields.
 */
public class ClassNote {

    @c_2("add_date")
    private String addDate;
    @c_2("comment")
    @a
    private String comment;
    @c_2("id")
    @a
    private String id;
    @c_2("position")
    @a
    private String position;
    @c_2("student_ids")
    private String studentIds;
    @c_2("students")
    private i_2 students;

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

    public i_2 getStudents() {
        return students;
    }

    public String getId() {
        return id;
    }
}
