/*
 * Declares the Room database that holds the chat data and hands out one shared instance. That
 * instance is built on the first request, allows queries on the main thread, and rebuilds all
 * tables when no migration applies.
 */
package com.sollavik.teacherapp.chatmodule.roomdb;

import android.content.Context;

import com.sollavik.teacherapp.chatmodule.roomdb.dao.ChatDao;
import com.sollavik.teacherapp.chatmodule.roomdb.dao.UserDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class ChatDatabase extends RoomDatabase {

    private static volatile ChatDatabase instance;

    private static ChatDatabase buildDatabase(Context context) {
        RoomDatabase.Builder<ChatDatabase> builder = Room.databaseBuilder(context, ChatDatabase.class, "chat_teacher_database.db");
        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();
        return builder.build();
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance. The context is used
     * only on the first call; later calls ignore their argument.
     */
    public static synchronized ChatDatabase getInstance(Context context) {
        if (instance == null)
            instance = buildDatabase(context);

        return instance;
    }

    public abstract ChatDao getMessageDao();

    public abstract UserDao getGroupDao();

}
