/*
 * Gson model for one plan row: its status, its comment and its add date, all kept as raw strings.
 */
package com.sollavik.teacherapp.pojo.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanEntry {

    @Expose
    @SerializedName("plan_status")
    private String planStatus;

    @Expose
    @SerializedName("plan_comment")
    private String planComment;

    /**
     * The date text is stored as sent; nothing here parses it or checks its format.
     */
    @Expose
    @SerializedName("add_date")
    private String addDate;

    public String getAddDate() {
        return addDate;
    }

    public String getPlanComment() {
        return planComment;
    }

    public String getPlanStatus() {
        return planStatus;
    }
}
