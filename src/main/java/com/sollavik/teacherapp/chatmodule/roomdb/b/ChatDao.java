package com.sollavik.teacherapp.chatmodule.roomdb.b;

/**
 * Declares no queries, so the generated implementation exposes nothing callable.
 */
public interface ChatDao {
}
