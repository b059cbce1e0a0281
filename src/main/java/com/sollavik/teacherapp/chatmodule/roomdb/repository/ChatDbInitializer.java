/*
 * Gets a ChatDatabase through getInstance with the application and requests its message DAO once,
 * discarding the returned object.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.repository;

import android.app.Application;

import com.sollavik.teacherapp.chatmodule.roomdb.ChatDatabase;

public class ChatDbInitializer {

    public ChatDbInitializer(Application application) {
        ChatDatabase db = ChatDatabase.getInstance(application);
        db.getMessageDao();
    }
}
