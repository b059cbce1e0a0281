/*
 * One page of mail list results. data holds that page's MailItem entries, and total_page is the
 * page count that the list fragment compares with its current page. For example, total_page 3 with
 * current page 2 means one more page is requested.
 */
package com.sollavik.teacherapp.mailbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MailListResponse implements Serializable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Defaults to 0 when absent, which makes any current page of 1 or more count as the last.
     */
    @SerializedName("total_page")
    private int totalPage;

    @SerializedName("data")
    private List<MailItem> data;


    public List<MailItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isStatus() {
        return status;
    }
}
