/*
 * Exposes the User table as observable data through one query that returns every stored user.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.dao;

import androidx.lifecycle.LiveData;

import com.sollavik.teacherapp.chatmodule.roomdb.entity.User;

import java.util.List;

public interface UserDao {
    LiveData<List<User>> getAllUsers();

}
