package com.sollavik.teacherapp.pojo.u0;

import java.util.List;

/**
 * Holds the subject list carried in a SubjectResponse's "results" field; it declares no fields of
 * its own.
 */
public class SubjectList {

    // Always throws a NullPointerException.
    public List<Subject2> getSubjects() {
        // Throws a NullPointerException on every call, so callers must not rely on a subject list
        // from here.
        throw null;
    }
}
