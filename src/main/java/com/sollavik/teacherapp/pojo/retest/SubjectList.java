package com.sollavik.teacherapp.pojo.retest;

import java.util.List;

/**
 * Holds the subject list carried in a SubjectResponse's "results" field.
 */
public class SubjectList {
    @com.google.gson.annotations.SerializedName("subjects") private List<Subject2> subjects;

    public List<Subject2> getSubjects() {
        return subjects;
    }
}
