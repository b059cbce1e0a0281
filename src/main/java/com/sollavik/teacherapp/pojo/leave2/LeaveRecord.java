/*
 * Holds one leave request as Gson reads it: its id, title, type id, start and end dates, comment,
 * status and status key, all kept as Strings.
 */
package com.sollavik.teacherapp.pojo.leave2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaveRecord {

    @SerializedName("leave_id")
    @Expose
    private String leaveId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type_id")
    @Expose
    private String typeId;

    /**
     * Dates stay Strings in whatever format the reply uses. Nothing here parses them or checks
     * that the start comes before the end.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Each record carries its own "statuskey", separate from the one on LeaveResponse.
     */
    @SerializedName("statuskey")
    @Expose
    private String statusKey;

    public String getComment() {
        return comment;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }
}
