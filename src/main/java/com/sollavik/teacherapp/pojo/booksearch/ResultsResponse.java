/*
 * Decodes a reply with a message, a status and a "results" array whose elements Gson turns into
 * BookItem objects.
 */
package com.sollavik.teacherapp.pojo.booksearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultsResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("results")
    @Expose
    private List<BookItem> results;
    /**
     * Boxed, so getStatus returns null when the reply has no "status" key.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getMessage() {
        return message;
    }

    public List<BookItem> getResults() {
        return results;
    }

    public Boolean getStatus() {
        return status;
    }

}
