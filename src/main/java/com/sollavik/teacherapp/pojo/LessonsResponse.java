/*
 * Reply listing lessons, each an id and a title, with a status, a status key and a message;
 * ClassSubjectsResponse reuses Lesson for its own lessons list.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonsResponse {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("statuskey")
    private String statuskey;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private List<Lesson> result;

    public String getMessage() {
        return message;
    }

    public List<Lesson> getResult() {
        return result;
    }

    /**
     * Boxed, so it is null when the status key is missing.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }

    /**
     * Static, so Gson and other classes can create and refer to it without a LessonsResponse
     * instance.
     */
    public static class Lesson {
        @Expose
        @SerializedName("lesson_title")
        private String lessonTitle;
        @Expose
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public String getLessonTitle() {
            return lessonTitle;
        }
    }
}
