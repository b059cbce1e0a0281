/*
 * Holds one "results" entry, with an add date and a status, both kept as strings.
 */
package com.sollavik.teacherapp.pojo.examhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeItem {

    @SerializedName("add_date")
    private String addDate;

    @SerializedName("status")
    @Expose
    private String status;

    public String getAddDate() {
        return addDate;
    }

    public String getStatus() {
        return status;
    }

}
