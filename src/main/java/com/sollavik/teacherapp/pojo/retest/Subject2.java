/*
 * Holds a subject id and full name from the retest subject list. Neither field has @Expose, so
 * only a Gson that does not require that annotation fills them.
 */
package com.sollavik.teacherapp.pojo.retest;

import com.google.gson.annotations.SerializedName;

public class Subject2 {

    @SerializedName("subject_full_name")
    private String subjectFullName;
    @SerializedName("subject_id")
    private String subjectId;

    public String getSubjectFullName() {
        return subjectFullName;
    }

    public String getSubjectId() {
        return subjectId;
    }

}
