/*
 * Response describing one group: success flag, message, code, name, status, creator and creation
 * time, plus a list of ChatStatus items.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

import java.util.List;

public class GroupResponse {
    private boolean success;
    private String message;
    private String code;
    private String name;
    private List<ChatStatus> items;
    private String groupStatus;
    private String createdBy;
    private String createdAt;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this response.
     */
    public List<ChatStatus> getItems() {
        return items;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
