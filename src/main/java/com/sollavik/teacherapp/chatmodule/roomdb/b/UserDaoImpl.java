package com.sollavik.teacherapp.chatmodule.roomdb.b;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;

import com.sollavik.teacherapp.chatmodule.roomdb.StringListConverter;
import com.sollavik.teacherapp.chatmodule.roomdb.c.User;

import d.q.f_2;
import d.q.i_2;
import d.q.j;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  private final f_2 database;

  public UserDaoImpl(f_2 database) {
    this.database = database;
    new d.q.c_2<User>(database) {

    };
    new d.q.b<User>(database) {

    };
    new d.q.b<User>(database) {

    };
    new j(database) {

    };
  }

  @Override
  public LiveData<List<User>> getAllUsers() {
    // Takes no bind arguments, and every row of the User table is returned unfiltered.
    final i_2 _statement = i_2.g("SELECT * FROM User", 0);
    // The computation runs on the executor returned by database.g(), not on the caller's thread.
    return new ComputableLiveData<List<User>>(database.g()) {
      private d.q.d_2.b __observer;

      @Override
      protected List<User> a() {
        // Registers the table observer once, on first compute, so that recomputes do not stack
        // duplicate observers.
        if (__observer == null) {
          __observer = new d.q.d_2.b("User") {
              
          };
          // The observer is keyed on the "User" table, so writes to that table are what should
          // trigger a recompute.
          database.e().b(__observer);
        }
        final Cursor _cursor = database.l(_statement);
        try {
          // Resolving each column by name throws if the schema lacks it, rather than reading the
          // wrong column.
          final int _cursorIndexOfDocumentId = _cursor.getColumnIndexOrThrow("documentId");
          final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
          final int _cursorIndexOfAndroidToken = _cursor.getColumnIndexOrThrow("android_token");
          final int _cursorIndexOfIosToken = _cursor.getColumnIndexOrThrow("ios_token");
          final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            _item.documentId = _cursor.getString(_cursorIndexOfDocumentId);
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.userType = _cursor.getString(_cursorIndexOfUserType);
            // All three list columns pass through StringListConverter, so the stored text format
            // must match what it parses.
            _item.androidToken = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfAndroidToken));
            _item.iosToken = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfIosToken));
            _item.groups = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfGroups));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a missing column or a converter failure cannot leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared statement only when this LiveData is garbage collected.
        _statement.B();
      }
    }.b();
  }
}
