package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

import java.util.List;

/**
 * Top-level flora snap response holding grouped results and statistics; status is boxed, so a
 * missing key leaves it null.
 */
public class FloraSnap {


    @c_2("heading")
    @a
    private String heading;

    @c_2("message")
    @a
    private String message;

    /**
     * Null, not empty, when the response has no "results" key.
     */
    @c_2("results")
    @a
    private List<FloraItemResult> results = null;

    @c_2("statistics")
    @a
    private Statistics statistics;

    @c_2("status")
    @a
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
