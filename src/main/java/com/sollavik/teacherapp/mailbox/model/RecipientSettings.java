/*
 * Recipient settings read by Gson for teaching staff, non-teaching staff, students, reply-all and
 * other branches. All five are kept as raw strings exactly as the JSON gives them, with no parsing
 * into booleans or numbers. Any missing key leaves its getter returning null.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipientSettings implements Serializable {

    @SerializedName("teaching_staff")
    private String teachingStaff;

    @SerializedName("non_teaching_staff")
    private String nonTeachingStaff;

    @SerializedName("student")
    private String student;

    @SerializedName("reply_all")
    private String replyAll;

    @SerializedName("other_branch")
    private String otherBranch;

    public String getNonTeachingStaff() {
        return nonTeachingStaff;
    }

    public String getOtherBranch() {
        return otherBranch;
    }

    public String getReplyAll() {
        return replyAll;
    }

    public String getStudent() {
        return student;
    }

    public String getTeachingStaff() {
        return teachingStaff;
    }
}
