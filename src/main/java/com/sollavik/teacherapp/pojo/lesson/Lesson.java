/*
 * Gson model of one lesson entry that holds only its id and title, as strings from the reply, with
 * getters and no setters.
 */
package com.sollavik.teacherapp.pojo.lesson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lesson {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("lesson_title")
    @Expose
    private String lessonTitle;

    public String getId() {
        return id;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }
}
