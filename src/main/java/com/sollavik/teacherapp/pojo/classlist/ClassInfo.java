/*
 * Read-only model for one class entry in a class-list reply: Gson fills the fields from JSON and
 * only getters expose them.
 */
package com.sollavik.teacherapp.pojo.classlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassInfo {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("subject_id")
    @Expose
    private String subjectId;

    /**
     * Dates and status arrive as raw strings; nothing here parses or validates them, so callers
     * must interpret the server's format.
     */
    @SerializedName("from_date")
    @Expose
    private String fromDate;

    @SerializedName("to_date")
    @Expose
    private String toDate;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    /**
     * Mapped from the key classsection exactly as spelled.
     */
    @SerializedName("classsection")
    @Expose
    private String classSection;

    public String getClassSection() {
        return classSection;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getToDate() {
        return toDate;
    }
}
