/*
 * Keeps user records in user_tbl and serves the first row back as observable data. The constructor
 * prepares one insertion adapter and four shared statements against the same database. Each write
 * method binds its arguments by position, executes inside a transaction, and hands the statement
 * back in finally. getuser returns LiveData that queries on the database's query executor and runs
 * again whenever the invalidation tracker reports a change to user_tbl, so observers see the row
 * after each write made through these methods.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Set;

/**
 * Room access to user_tbl. Each write runs in its own transaction, and the shared statements are
 * taken and given back around every call.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Supplies the transactions, the query executor and the invalidation tracker that every method
   * here relies on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBalance;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAuth;

  private final SharedSQLiteStatement __preparedStmtOfDeleteuser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a second insert with an existing id overwrite all eight columns
        // of that row, balance and auth included, instead of failing on the key.
        return "INSERT OR REPLACE INTO `user_tbl`(`id`,`first_name`,`last_name`,`email`,`phone`,`auth`,`balance`,`birthday`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Placeholders are 1-based and follow the column list above. The primitive id and balance
        // are bound directly, while each string field is bound as SQL NULL when the getter returns
        // null.
        stmt.bindLong(1, value.getId());
        if (value.getFirst_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirst_name());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLast_name());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getAuth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuth());
        }
        stmt.bindDouble(7, value.getBalance());
        if (value.getBirthday() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBirthday());
        }
      }
    };
    this.__preparedStmtOfUpdateBalance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only balance changes, and only in the row whose id matches.
        final String _query = "UPDATE user_tbl SET balance=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Phone, auth and balance are left as they are, and a null argument clears its column.
        final String _query = "UPDATE user_tbl SET first_name=?, last_name=?, email=?, birthday=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAuth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_tbl SET auth=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteuser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed, not only one user.
        final String _query = "DELETE FROM user_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(final User user) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void UpdateBalance(final double balance, final long id) {
    // The statement is acquired before the transaction opens and released only after it ends, in
    // finally, so it goes back to the shared pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBalance.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, balance);
      _argIndex = 2;
      // The id fills the WHERE placeholder. An id that matches no row updates nothing and raises
      // no error.
      _stmt.bindLong(_argIndex, id);
      // The count of affected rows that executeUpdateDelete returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBalance.release(_stmt);
    }
  }

  @Override
  public void UpdateUser(final String first, final String last, final String email,
      final String birthday, final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Null arguments are bound as SQL NULL so the column is cleared.
      if (first == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, first);
      }
      _argIndex = 2;
      if (last == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, last);
      }
      _argIndex = 3;
      if (email == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, email);
      }
      _argIndex = 4;
      if (birthday == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, birthday);
      }
      _argIndex = 5;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void UpdateAuth(final String auth, final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAuth.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (auth == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, auth);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAuth.release(_stmt);
    }
  }

  @Override
  public void deleteuser() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteuser.acquire();
    __db.beginTransaction();
    try {
      // This query has no parameters, so nothing is bound before it executes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteuser.release(_stmt);
    }
  }

  @Override
  public LiveData<User> getuser() {
    // There is no ORDER BY, so SQLite decides which row comes first when the table holds more than
    // one.
    final String _sql = "SELECT * from user_tbl ";
    // The second argument is the parameter count, which is zero for this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<User>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected User compute() {
        // The observer is created on the first compute. The tracker holds it only weakly, so this
        // field is the strong reference that keeps it alive as long as the LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Schedules another compute, so active observers receive the row as it now stands.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name on each compute, and a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfAuth = _cursor.getColumnIndexOrThrow("auth");
          final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
          final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
          final User _result;
          // Only the first row is mapped. An empty table emits null.
          if(_cursor.moveToFirst()) {
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpFirst_name;
            _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
            _result.setFirst_name(_tmpFirst_name);
            final String _tmpLast_name;
            _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
            _result.setLast_name(_tmpLast_name);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _result.setPhone(_tmpPhone);
            final String _tmpAuth;
            _tmpAuth = _cursor.getString(_cursorIndexOfAuth);
            _result.setAuth(_tmpAuth);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            _result.setBalance(_tmpBalance);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even if a getter throws while mapping.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once this computable is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
