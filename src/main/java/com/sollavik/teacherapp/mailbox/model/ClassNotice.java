/*
 * One class entry from a class list reply, pairing a class_id with its text. Both values are set
 * only by Gson.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassNotice implements Serializable {


    @SerializedName("class_id")
    private String classId;

    @SerializedName("text")
    private String text;



    public String getClassId() {
        return classId;
    }

    public String getText() {
        return text;
    }
}
