package com.sollavik.teacherapp.chatmodule.roomdb.b;

import androidx.lifecycle.LiveData;

import com.sollavik.teacherapp.chatmodule.roomdb.c.User;

import java.util.List;

public interface UserDao {
    LiveData<List<User>> getAllUsers();

}
