/*
 * Gson model for one entry in a department's hod_list, holding the hod_id and full_name values as
 * the JSON strings give them.
 */
package com.sollavik.teacherapp.pojo.department;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HodEntry {

    @Expose
    @SerializedName("hod_id")
    private String hodId;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    public String getFullName() {
        return fullName;
    }

    public String getHodId() {
        return hodId;
    }
}
