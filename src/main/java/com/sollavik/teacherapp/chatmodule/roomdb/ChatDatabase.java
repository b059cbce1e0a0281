package com.sollavik.teacherapp.chatmodule.roomdb;

import android.content.Context;

import com.sollavik.teacherapp.chatmodule.roomdb.b.ChatDao;
import com.sollavik.teacherapp.chatmodule.roomdb.b.UserDao;

import d.q.e_2;
import d.q.f_2;

public abstract class ChatDatabase extends f_2 {

    /**
     * Volatile so that a thread reading instance sees a fully built object.
     */
    private static volatile ChatDatabase instance;

    private static ChatDatabase buildDatabase(Context context) {
        f_2.a builder = e_2.a(context, ChatDatabase.class, "chat_teacher_database.db");
        builder.a();
        builder.c();
        return (ChatDatabase) builder.b();
    }

    /**
     * The whole method is synchronized, so at most one database is built even when several threads
     * call it at once. Later calls ignore their context argument.
     */
    public static synchronized ChatDatabase getInstance(Context context) {
        if (instance == null)
            instance = buildDatabase(context);

        return instance;
    }

    public abstract ChatDao getMessageDao();

    public abstract UserDao getGroupDao();

}
