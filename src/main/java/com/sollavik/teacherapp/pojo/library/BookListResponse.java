/*
 * Wraps a library reply: a status flag, a message and the BookItem list from the books key.
 */
package com.sollavik.teacherapp.pojo.library;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookListResponse {

    /**
     * Boxed Boolean, so it is null rather than false when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("books")
    @Expose
    private List<BookItem> books = null;

    public List<BookItem> getBooks() {
        return books;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
