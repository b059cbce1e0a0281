/*
 * Implements the empty ChatDao on top of a RoomDatabase by building six insertion adapters, three
 * deletion-or-update adapters and nine shared statements. Every one of them comes from one of
 * three private subclasses whose createQuery throws UnsupportedOperationException and whose bind
 * does nothing, so no SQL text exists anywhere in this class.
 */
package com.sollavik.teacherapp.chatmodule.roomdb.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ChatDaoImpl implements ChatDao {
  /**
   * Construction only hands the database to each Room statement object; Room calls createQuery
   * later, when a statement is first acquired, so building these objects does not throw.
   */
  public ChatDaoImpl(RoomDatabase __db) {
    // insertion adapters
    new NoQueryInsertionAdapter<Object>(__db) {
        
    };
    new NoQueryInsertionAdapter<Object>(__db) {
        
    };
    new NoQueryInsertionAdapter<Object>(__db) {
        
    };
    new NoQueryInsertionAdapter<Object>(__db) {
        
    };
    new NoQueryInsertionAdapter<Object>(__db) {
        
    };
    new NoQueryInsertionAdapter<Object>(__db) {
        
    };
    // deletion and update adapters
    new NoQueryDeletionOrUpdateAdapter<Object>(__db) {
        
    };
    new NoQueryDeletionOrUpdateAdapter<Object>(__db) {
        
    };
    new NoQueryDeletionOrUpdateAdapter<Object>(__db) {
        
    };
    // shared statements
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
    new NoQueryStatement(__db) {
        
    };
  }

  /** Room's statement types with the members they leave abstract; these statements have no query. */
  private static class NoQueryInsertionAdapter<T> extends EntityInsertionAdapter<T> {
    NoQueryInsertionAdapter(RoomDatabase db) {
      super(db);
    }

    @Override
    protected String createQuery() {
      // Any insert through this adapter acquires its statement first, which lands here and fails
      // with UnsupportedOperationException, because Room compiles the statement from this string.
      throw new UnsupportedOperationException("statement has no query");
    }

    /**
     * Leaves every parameter unbound; never reached in practice, because acquiring the statement
     * already failed in createQuery.
     */
    @Override
    protected void bind(SupportSQLiteStatement stmt, T value) {
    }
  }

  private static class NoQueryDeletionOrUpdateAdapter<T> extends EntityDeletionOrUpdateAdapter<T> {
    NoQueryDeletionOrUpdateAdapter(RoomDatabase db) {
      super(db);
    }

    @Override
    protected String createQuery() {
      // Same failure as the insertion adapter: delete and update handles acquire the statement
      // before binding, so they throw here.
      throw new UnsupportedOperationException("statement has no query");
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, T value) {
    }
  }

  private static class NoQueryStatement extends SharedSQLiteStatement {
    NoQueryStatement(RoomDatabase db) {
      super(db);
    }

    @Override
    protected String createQuery() {
      // Shared statements are acquired before use, so acquire() throws here and release() is never
      // reached.
      throw new UnsupportedOperationException("statement has no query");
    }
  }
}
