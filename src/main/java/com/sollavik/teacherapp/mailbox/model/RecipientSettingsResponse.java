/*
 * Gson-bound reply wrapping a single RecipientSettings object in data, with a status flag. Unlike
 * the other replies it has no message field.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipientSettingsResponse implements Serializable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private RecipientSettings data;

    public RecipientSettings getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }
}
