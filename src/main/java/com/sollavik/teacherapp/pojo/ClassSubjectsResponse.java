/*
 * Reply listing ClassSubject entries, each naming a class, a section and a subject by id and title
 * and carrying a list of LessonsResponse.Lesson items, beside a Boolean status and a status key;
 * it has no message field.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassSubjectsResponse {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;
    @Expose
    @SerializedName("result")
    private List<ClassSubject> result;

    public List<ClassSubject> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    /**
     * Static, so Gson can create entries without an enclosing ClassSubjectsResponse instance.
     */
    public static class ClassSubject {
        /**
         * These six string fields are public and start as "", so a missing key reads as an empty
         * string through either the field or its getter.
         */
        @Expose
        @SerializedName("class_id")
        public String classId = "";
        @Expose
        @SerializedName("section_id")
        public String sectionId = "";
        @Expose
        @SerializedName("class_title")
        public String classTitle = "";
        @Expose
        @SerializedName("section_title")
        public String sectionTitle = "";
        @Expose
        @SerializedName("subject_title")
        public String subjectTitle = "";
        @Expose
        @SerializedName("subject_id")
        public String subjectId = "";
        /**
         * Unlike the strings, this list has no default and is null when the key is missing.
         */
        @Expose
        @SerializedName("lessons")
        private List<LessonsResponse.Lesson> lessons;

        public String getClassId() {
            return classId;
        }

        public String getClassTitle() {
            return classTitle;
        }

        public List<LessonsResponse.Lesson> getLessons() {
            return lessons;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getSectionTitle() {
            return sectionTitle;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectTitle() {
            return subjectTitle;
        }
    }
}
