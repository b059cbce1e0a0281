package com.sollavik.teacherapp.chatmodule.roomdb.b;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ChatDaoImpl implements ChatDao {
  /**
   * Builds adapters bound to the given database and keeps none of them, so the constructor has no
   * lasting effect.
   */
  public ChatDaoImpl(RoomDatabase __db) {
    // insertion adapters
    new androidx.room.EntityInsertionAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityInsertionAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityInsertionAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityInsertionAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityInsertionAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityInsertionAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    // deletion and update adapters
    new androidx.room.EntityDeletionOrUpdateAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityDeletionOrUpdateAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    new androidx.room.EntityDeletionOrUpdateAdapter<Object>(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }

        @Override
        protected void bind(SupportSQLiteStatement stmt, Object value) {
        }
    };
    // shared statements
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
    new SharedSQLiteStatement(__db) {
        @Override
        protected String createQuery() {
          throw new UnsupportedOperationException("statement has no query");
        }
    };
  }

  
}
