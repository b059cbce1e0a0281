/*
 * Holds a success flag and a list of ChatThread objects, both readable through getters only.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

import java.util.List;

public class ChatListResponse {
    private boolean success;
    private List<ChatThread> list;

    public List<ChatThread> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
