/*
 * Implements the inbox operations over `inbox_tbl`. The constructor prepares one insertion adapter
 * and three reusable statements: clear all rows, set the read flag on one id, and delete one id.
 * Each write wraps its statement in its own transaction, and each statement taken from its shared
 * slot is released in a `finally`. The two query methods return `LiveData` lists built on the
 * database's query executor. Each list is rebuilt whenever the invalidation tracker reports a
 * change to `inbox_tbl`, so any write here refreshes both.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class InboxDao_Impl implements InboxDao {
  /**
   * Every transaction, query and invalidation observer in this class goes through this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfInbox;

  private final SharedSQLiteStatement __preparedStmtOfDeletemessage;

  private final SharedSQLiteStatement __preparedStmtOfRead;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public InboxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInbox = new EntityInsertionAdapter<Inbox>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL so SQLite assigns the key. A nonzero id that already exists
        // breaks the key constraint, and ABORT makes the insert fail with an exception instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `inbox_tbl`(`id`,`title`,`description`,`body`,`type`,`date`,`read`,`expiration`,`banner`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Inbox value) {
        // Bound as given; the caller leaves it at 0 to get a new key assigned.
        stmt.bindLong(1, value.getId());
        // Each nullable String column is checked and bound as NULL when absent; positions 2 to 9
        // follow the column order of the INSERT.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        // `getType()` returns a primitive int, so this column has no null branch.
        stmt.bindLong(5, value.getType());
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        final Integer _tmp;
        // Maps null to NULL, true to 1 and false to 0, the same encoding that `Read` writes and
        // `getUnreadMessage` compares against.
        _tmp = value.getRead() == null ? null : (value.getRead() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getExpiration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExpiration());
        }
        if (value.getBanner() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBanner());
        }
      }
    };
    this.__preparedStmtOfDeletemessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM inbox_tbl";
        return _query;
      }
    };
    this.__preparedStmtOfRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the clear statement, this one is limited to the row whose id matches the second
        // placeholder.
        final String _query = "UPDATE inbox_tbl SET read=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM inbox_tbl WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessage(final Inbox inbox) {
    // An ABORT conflict surfaces as an exception from the adapter, so `setTransactionSuccessful`
    // is skipped and `endTransaction` rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInbox.insert(inbox);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletemessage() {
    // Deletes every row. Both query `LiveData`s then emit an empty list, not null.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletemessage.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletemessage.release(_stmt);
    }
  }

  @Override
  public void Read(final boolean read, final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRead.acquire();
    __db.beginTransaction();
    try {
      // The placeholders are filled in SQL order: read at 1, id at 2. For example, `Read(true, 7)`
      // binds 1 and 7 and marks row 7 read; an id with no row changes nothing and reports no
      // error.
      int _argIndex = 1;
      final int _tmp = read ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRead.release(_stmt);
    }
  }

  @Override
  public void Remove(final long id) {
    // Deletes at most one row, because the WHERE clause compares against the table's id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Inbox>> getallmessage() {
    final String _sql = "SELECT * from inbox_tbl ";
    // The query takes no arguments. It is reused by every recompute and released only in
    // `finalize()`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Inbox>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Inbox> compute() {
        // Registered once on the first `compute()`. The tracker holds it weakly, so the reference
        // lives as long as this `LiveData`.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("inbox_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any insert, clear, `Read` or `Remove` invalidates `inbox_tbl` and triggers a fresh
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
          final int _cursorIndexOfExpiration = _cursor.getColumnIndexOrThrow("expiration");
          final int _cursorIndexOfBanner = _cursor.getColumnIndexOrThrow("banner");
          // The list is presized to the row count. An empty table returns an empty list rather
          // than null.
          final List<Inbox> _result = new ArrayList<Inbox>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Inbox _item;
            _item = new Inbox();
            final long _tmpId;
            // The id is read as a long, matching how it is bound on insert and in `Read` and
            // `Remove`.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final int _tmpType;
            // The type column is read with `getInt` into the primitive field, with no null check.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final Boolean _tmpRead;
            final Integer _tmp;
            // The NULL check keeps a missing read flag as null. A stored 0 becomes false and any
            // nonzero value becomes true.
            if (_cursor.isNull(_cursorIndexOfRead)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRead);
            }
            _tmpRead = _tmp == null ? null : _tmp != 0;
            _item.setRead(_tmpRead);
            final String _tmpExpiration;
            _tmpExpiration = _cursor.getString(_cursorIndexOfExpiration);
            _item.setExpiration(_tmpExpiration);
            final String _tmpBanner;
            _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
            _item.setBanner(_tmpBanner);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query once the `LiveData` wrapper is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Inbox>> getUnreadMessage(final Boolean unread) {
    final String _sql = "SELECT * from inbox_tbl where read =?";
    // Acquired with room for one argument, the single read placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    // The argument is bound once, here, so the returned `LiveData` always filters by this value; a
    // different filter needs a new call. For example, false binds 0 and lists unread rows, while
    // null binds NULL and matches nothing.
    _tmp = unread == null ? null : (unread ? 1 : 0);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return new ComputableLiveData<List<Inbox>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Inbox> compute() {
        // Observes the same table as `getallmessage`, so marking a message read through `Read`
        // drops it from a list built with false.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("inbox_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
          final int _cursorIndexOfExpiration = _cursor.getColumnIndexOrThrow("expiration");
          final int _cursorIndexOfBanner = _cursor.getColumnIndexOrThrow("banner");
          // Rows are mapped exactly as in `getallmessage`, and the result is an empty list when no
          // row matches.
          final List<Inbox> _result = new ArrayList<Inbox>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Inbox _item;
            _item = new Inbox();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final Boolean _tmpRead;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRead)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
            }
            // Uses the same NULL-aware conversion as `getallmessage`; a row only reaches this
            // point if its stored flag equals the bound value.
            _tmpRead = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setRead(_tmpRead);
            final String _tmpExpiration;
            _tmpExpiration = _cursor.getString(_cursorIndexOfExpiration);
            _item.setExpiration(_tmpExpiration);
            final String _tmpBanner;
            _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
            _item.setBanner(_tmpBanner);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query, with its bound argument, to the pool when the wrapper is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
