/*
 * One page of ChatPayload items with a success flag, the page number and the total page count.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

import java.util.List;

public class PagedResponse {
    private boolean success;
    private int page;
    private int totalPages;
    private List<ChatPayload> items;

    public List<ChatPayload> getItems() {
        return items;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Both ints stay 0 when never set.
     */
    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
