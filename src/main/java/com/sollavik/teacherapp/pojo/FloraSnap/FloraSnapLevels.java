/*
 * Response that lists FloraLevel entries under results. It has the same heading, message and
 * status wrapper as FloraSnap but no statistics.
 */
package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FloraSnapLevels {
    @SerializedName("heading")
    @Expose
    private String heading;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Left null when the results key is missing or is JSON null; an empty JSON array gives an
     * empty list.
     */
    @SerializedName("results")
    @Expose
    private List<FloraLevel> results = null;

    /**
     * Null when absent, like the other Boolean status fields.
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

    public List<FloraLevel> getResults() {
        return results;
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

    public void setResults(List<FloraLevel> results) {
        this.results = results;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }



}
