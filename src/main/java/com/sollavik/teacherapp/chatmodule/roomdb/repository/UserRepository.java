/*
 * Keeps the UserDao returned by the ChatDatabase's getGroupDao and calls getAllUsers once at
 * construction, without keeping the returned LiveData.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.repository;

import android.app.Application;

import com.sollavik.teacherapp.chatmodule.roomdb.ChatDatabase;
import com.sollavik.teacherapp.chatmodule.roomdb.dao.UserDao;

public class UserRepository {

    private UserDao userDao;

    public UserRepository(Application application) {
        ChatDatabase db = ChatDatabase.getInstance(application);
        userDao = db.getGroupDao();
        userDao.getAllUsers();
    }
}
