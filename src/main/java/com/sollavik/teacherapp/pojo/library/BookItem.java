/*
 * Read-only model for one library book record, filled by Gson from JSON with author, title, date
 * strings and status.
 */
package com.sollavik.teacherapp.pojo.library;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookItem {
    @Expose
    @SerializedName("author")
    private String author;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Dates stay raw strings with no parsing here.
     */
    @Expose
    @SerializedName("issue_date")
    private String issueDate;

    @Expose
    @SerializedName("return_date")
    private String returnDate;

    /**
     * The server key is spelled renual_date; the annotation must match it exactly or this field
     * stays null.
     */
    @Expose
    @SerializedName("renual_date")
    private String renewalDate;

    @Expose
    @SerializedName("status")
    private String status;

    public String getAuthor() {
        return author;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getRenewalDate() {
        return renewalDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
