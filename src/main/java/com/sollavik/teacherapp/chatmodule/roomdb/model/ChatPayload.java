/*
 * Serializable message record: sender and receiver ids, title, body, attachment, and creation and
 * update times kept as unparsed strings.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

import java.io.Serializable;

public class ChatPayload implements Serializable {
    private String id;
    private String sender;
    private String receiver;
    private String title;
    private String body;
    private String attachment;
    private String createdAt;
    private String updatedAt;

    /**
     * Timestamps are returned exactly as stored; no format is checked here.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Only sender, receiver and attachment can be changed after construction; the other fields
     * have getters only.
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
