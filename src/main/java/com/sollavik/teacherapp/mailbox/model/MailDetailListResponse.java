/*
 * Gson-bound reply holding a list of MailDetail entries with a status flag and a message. Status
 * and data are read independently, so data can be null or empty even when status is true.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MailDetailListResponse implements Serializable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<MailDetail> data;

    public ArrayList<MailDetail> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
