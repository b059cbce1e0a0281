/*
 * A leave type: its id and title.
 */
package com.sollavik.teacherapp.pojo.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaveType {

    /**
     * Gson accepts either "leave_type_id" or "id" for this field; when both appear, the one read
     * last wins.
     */
    @SerializedName(value = "leave_type_id", alternate = "id")
    @Expose
    private String leaveTypeId;
    @SerializedName("title")
    @Expose
    private String title;

    public String getLeaveTypeId() {
        return leaveTypeId;
    }

    public String getTitle() {
        return title;
    }

}
