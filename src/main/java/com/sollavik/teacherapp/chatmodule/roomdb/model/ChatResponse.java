/*
 * Wraps a single ChatThread with a success flag and a message string, exposed through getters
 * only.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.model;

public class ChatResponse {

    private boolean success;
    private String message;
    private ChatThread data;

    public String getMessage() {
        return message;
    }

    public ChatThread getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
