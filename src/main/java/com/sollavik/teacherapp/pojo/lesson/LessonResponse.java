/*
 * Gson model of a lesson list reply, with the status flag, status key and message and the Lesson
 * entries under "results".
 */
package com.sollavik.teacherapp.pojo.lesson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonResponse {


    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("statuskey")
    @Expose
    private String statuskey;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Left null, not empty, when the reply has no "results" key, so callers must check before
     * iterating.
     */
    @SerializedName("results")
    @Expose
    private List<Lesson> results;

    public String getMessage() {
        return message;
    }

    public List<Lesson> getResults() {
        return results;
    }

    public boolean getStatus() {
        return status;
    }

    public String getStatuskey() {
        return statuskey;
    }
}
