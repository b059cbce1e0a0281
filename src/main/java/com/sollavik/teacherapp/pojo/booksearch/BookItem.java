package com.sollavik.teacherapp.pojo.booksearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One catalogue entry found by the library book search; available is the server's text (e.g. copies left).
 */
public class BookItem {

    /**
     * All four fields are set only by Gson from these JSON keys, so a key missing from the
     * response leaves its getter returning null.
     */
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("author")
    @Expose
    private String author;

    @SerializedName("available")
    @Expose
    private String available;

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvailable() {
        return available;
    }
}
