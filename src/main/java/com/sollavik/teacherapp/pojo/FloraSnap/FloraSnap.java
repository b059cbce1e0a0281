/*
 * Top-level flora-snap response. Heading, message and status wrap a list of FloraItemResult
 * groups, each with its own list of Result entries, plus a single Statistics object.
 */
package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FloraSnap {


    @SerializedName("heading")
    @Expose
    private String heading;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null rather than empty when results is absent, so check it before iterating.
     */
    @SerializedName("results")
    @Expose
    private List<FloraItemResult> results = null;

    @SerializedName("statistics")
    @Expose
    private Statistics statistics;

    /**
     * Boxed Boolean, so it is null when status is missing, and unboxing it without a check throws
     * a NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getHeading() {
        return heading;
    }

    public String getMessage() {
        return message;
    }

    public List<FloraItemResult> getResults() {
        return results;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResults(List<FloraItemResult> results) {
        this.results = results;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }







}
