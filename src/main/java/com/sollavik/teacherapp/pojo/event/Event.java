/*
 * Gson model of one event entry: its id, school, branch and subject ids, a title, a status and a
 * from/to date range. Every field, dates and status included, is kept as the raw string from the
 * reply. The class has only getters, so an entry is read-only after parsing.
 */
package com.sollavik.teacherapp.pojo.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("school_id")
    @Expose
    private String schoolId;

    @SerializedName("branch_id")
    @Expose
    private String branchId;

    @SerializedName("subject_id")
    @Expose
    private String subjectId;

    @SerializedName("from_date")
    @Expose
    private String fromDate;

    @SerializedName("to_date")
    @Expose
    private String toDate;

    /**
     * Here the status is a string, unlike the boolean status of the reply envelope in
     * EventResponse.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("title")
    @Expose
    private String title;

    public String getBranchId() {
        return branchId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getId() {
        return id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getToDate() {
        return toDate;
    }
}
