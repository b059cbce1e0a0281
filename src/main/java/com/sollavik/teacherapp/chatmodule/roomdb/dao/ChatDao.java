/*
 * Declares no methods; ChatDaoImpl implements it as an empty contract.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.dao;

public interface ChatDao {
}
