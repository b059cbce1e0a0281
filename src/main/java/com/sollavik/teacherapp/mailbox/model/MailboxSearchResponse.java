/*
 * Gson-bound reply holding a list of MailboxSearchItem results with a status flag and a message.
 * Because items compare by id, results merged into a set keep one entry per id.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MailboxSearchResponse implements Serializable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<MailboxSearchItem> data;

    public List<MailboxSearchItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
