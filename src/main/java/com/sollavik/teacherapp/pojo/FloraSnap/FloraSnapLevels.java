package com.sollavik.teacherapp.pojo.FloraSnap;

import com.google.gson.v.a;
import com.google.gson.v.c_2;

import java.util.List;

/**
 * Response listing flora levels; same envelope shape as FloraSnap but without statistics.
 */
public class FloraSnapLevels {
    @c_2("heading")
    @a
    private String heading;

    @c_2("message")
    @a
    private String message;

    /**
     * Null when the key is absent; callers must guard before reading levels.
     */
    @c_2("results")
    @a
    private List<FloraLevel> results = null;

    @c_2("status")
    @a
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
