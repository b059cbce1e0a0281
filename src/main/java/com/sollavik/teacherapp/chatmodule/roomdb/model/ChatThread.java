/*
 * Serializable summary of one chat, read-only: its id, member payload, last message, owner and
 * group names, group type and creation date.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

import java.io.Serializable;

public class ChatThread implements Serializable {
    private String chatId;
    private ChatPayload members;
    private String lastMessage;
    private String ownerName;
    private String groupName;
    private String groupType;
    private String createdDate;

    public String getLastMessage() {
        return lastMessage;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getChatId() {
        return chatId;
    }

    public ChatPayload getMembers() {
        return members;
    }

    /**
     * The creation date is a raw string; callers must parse it themselves.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
