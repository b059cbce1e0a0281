/*
 * Reads every row of the User table into User objects and publishes the list as LiveData that
 * reruns the query whenever Room reports a change to that table. The constructor builds Room
 * statement objects whose createQuery throws, so only getAllUsers does real work. Each getAllUsers
 * call acquires one pooled query, which all recomputations of that LiveData share until the
 * LiveData's computing object is finalized.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;

import com.sollavik.teacherapp.chatmodule.roomdb.StringListConverter;
import com.sollavik.teacherapp.chatmodule.roomdb.entity.User;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  private final RoomDatabase database;

  public UserDaoImpl(RoomDatabase database) {
    this.database = database;
    new androidx.room.EntityInsertionAdapter<User>(database) {
      @Override
      protected String createQuery() {
        throw new UnsupportedOperationException("statement has no query");
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, User value) {
      }
    };
    new androidx.room.EntityDeletionOrUpdateAdapter<User>(database) {
      @Override
      protected String createQuery() {
        throw new UnsupportedOperationException("statement has no query");
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, User value) {
      }
    };
    new androidx.room.EntityDeletionOrUpdateAdapter<User>(database) {
      @Override
      protected String createQuery() {
        throw new UnsupportedOperationException("statement has no query");
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, User value) {
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        throw new UnsupportedOperationException("statement has no query");
      }
    };
  }

  @Override
  public LiveData<List<User>> getAllUsers() {
    // Zero bind arguments: the SQL has no placeholders, so the same acquired query can be executed
    // again on every recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User", 0);
    // The computation runs on the executor returned by database.getQueryExecutor(), not on the caller's thread.
    return new ComputableLiveData<List<User>>(database.getQueryExecutor()) {
      // Kept in a field because addWeakObserver holds only a weak reference; a local observer
      // could be garbage-collected, and table changes would then stop triggering invalidate().
      private InvalidationTracker.Observer __observer;

      @Override
      protected List<User> compute() {
        // Registers the observer lazily on the first compute, which runs on the query executor,
        // and only once per LiveData.
        if (__observer == null) {
          __observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the data stale; ComputableLiveData then runs compute again and posts the new
              // list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(__observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          // Column indexes are resolved once by name before the loop; getColumnIndexOrThrow throws
          // IllegalArgumentException if the table lacks a column, which ends compute before any
          // row is read.
          final int _cursorIndexOfDocumentId = _cursor.getColumnIndexOrThrow("documentId");
          final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
          final int _cursorIndexOfAndroidToken = _cursor.getColumnIndexOrThrow("android_token");
          final int _cursorIndexOfIosToken = _cursor.getColumnIndexOrThrow("ios_token");
          final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
          // Capacity equals the row count, so an empty table yields an empty list, never null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            _item.documentId = _cursor.getString(_cursorIndexOfDocumentId);
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.userType = _cursor.getString(_cursorIndexOfUserType);
            // Token and group columns are read as single strings and turned back into lists by
            // StringListConverter.
            _item.androidToken = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfAndroidToken));
            _item.iosToken = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfIosToken));
            _item.groups = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfGroups));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a failure while mapping rows does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to RoomSQLiteQuery's pool only when this object is
        // garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
