package com.sollavik.teacherapp.chatmodule.roomdb.b;

import d.q.f_2;
import d.q.j;

@SuppressWarnings("unchecked")
public final class ChatDaoImpl implements ChatDao {
  /**
   * Builds adapters bound to the given database and keeps none of them, so the constructor has no
   * lasting effect.
   */
  public ChatDaoImpl(f_2 __db) {
    // insertion adapters
    new d.q.c_2<Object>(__db) {
        
    };
    new d.q.c_2<Object>(__db) {
        
    };
    new d.q.c_2<Object>(__db) {
        
    };
    new d.q.c_2<Object>(__db) {
        
    };
    new d.q.c_2<Object>(__db) {
        
    };
    new d.q.c_2<Object>(__db) {
        
    };
    // deletion and update adapters
    new d.q.b<Object>(__db) {
        
    };
    new d.q.b<Object>(__db) {
        
    };
    new d.q.b<Object>(__db) {
        
    };
    // shared statements
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
    new j(__db) {
        
    };
  }

  
}
