/*
 * Stores and reads the filter settings of the single-table `filter_tbl` through a `RoomDatabase`.
 * The constructor builds one insertion adapter and five reusable statements. The adapter writes a
 * `Filter`'s id and four nullable `Boolean` flags as 1, 0 or NULL. Four of the statements
 * overwrite one flag column, and the fifth empties the table. Every write runs inside its own
 * transaction on `__db`. `getfilter` returns a `LiveData` that reads the first row back into a
 * `Filter` on the database's query executor, and it reads again each time the invalidation tracker
 * reports a change to `filter_tbl`.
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

public final class FilterDao_Impl implements FilterDao {
  /**
   * Every method uses this database for its transactions, queries, query executor and invalidation
   * tracker, and every adapter and statement below is bound to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFilter;

  /**
   * Each `SharedSQLiteStatement` hands out one compiled statement through `acquire()`, and that
   * statement is reused once it is given back with `release()`, so every acquire below is paired
   * with a release in a `finally`.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDailyDish;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDiscount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsFreeDlivery;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsLoyalty;

  private final SharedSQLiteStatement __preparedStmtOfDeletefilter;

  public FilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilter = new EntityInsertionAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the key for an integer primary key.
        // A nonzero id is inserted as given, and a duplicate is skipped, as FilterDao's IGNORE asks.
        return "INSERT OR IGNORE INTO `filter_tbl`(`id`,`is_dailydish`,`is_loyalty`,`is_freedelivery`,`is_discount`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        // The id is bound as given; an id of 0 is turned into NULL by the SQL, so SQLite assigns
        // the key.
        stmt.bindLong(1, value.getId());
        final Integer _tmp;
        // The nullable flag maps to NULL, 1 or 0. For example, a `getDailyDish()` of
        // `Boolean.FALSE` binds 0 and `null` binds NULL. Positions 2 to 5 must follow the column
        // order in the INSERT: is_dailydish, is_loyalty, is_freedelivery, is_discount.
        _tmp = value.getDailyDish() == null ? null : (value.getDailyDish() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getLoyalty() == null ? null : (value.getLoyalty() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getFreeDelivery() == null ? null : (value.getFreeDelivery() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getDiscount() == null ? null : (value.getDiscount() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfUpdateIsDailyDish = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the new value is written to every row of `filter_tbl`; the
        // same holds for the other three update statements.
        final String _query = "UPDATE filter_tbl SET is_dailydish=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsDiscount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE filter_tbl SET is_discount=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsFreeDlivery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE filter_tbl SET is_freedelivery=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsLoyalty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE filter_tbl SET is_loyalty=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletefilter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row; after this `getfilter` emits null until a new `Filter` is inserted.
        final String _query = "DELETE FROM filter_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Filter user) {
    // The insert only commits if `setTransactionSuccessful` runs before `endTransaction`; if the
    // adapter throws, `endTransaction` alone rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilter.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void UpdateIsDailyDish(final boolean b) {
    // The statement is acquired before the transaction starts and released in the `finally` after
    // `endTransaction`, so it is returned to the shared slot even when the update fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDailyDish.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Writes true as 1 and false as 0. `getfilter` reads any nonzero value as true, so the two
      // directions agree.
      final int _tmp = b ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      // The affected-row count is discarded; on an empty table the call changes nothing and
      // reports no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsDailyDish.release(_stmt);
    }
  }

  @Override
  public void UpdateIsDiscount(final boolean b) {
    // Follows the same acquire, bind, execute, commit and release steps as `UpdateIsDailyDish`,
    // but on the is_discount column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDiscount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = b ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsDiscount.release(_stmt);
    }
  }

  @Override
  public void UpdateIsFreeDlivery(final boolean b) {
    // Follows the same steps as `UpdateIsDailyDish`, but on the is_freedelivery column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsFreeDlivery.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = b ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsFreeDlivery.release(_stmt);
    }
  }

  @Override
  public void UpdateIsLoyalty(final boolean b) {
    // Follows the same steps as `UpdateIsDailyDish`, but on the is_loyalty column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsLoyalty.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = b ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsLoyalty.release(_stmt);
    }
  }

  @Override
  public void deletefilter() {
    // Has no arguments to bind, but still takes the statement from the shared slot and runs inside
    // a transaction like the update methods.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletefilter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletefilter.release(_stmt);
    }
  }

  @Override
  public LiveData<Filter> getfilter() {
    final String _sql = "SELECT * from filter_tbl ";
    // The query takes no arguments. It is kept for the whole life of the returned `LiveData` and
    // reused by every `compute()`, and it is released only in `finalize()`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `compute()` runs on the database's query executor, so the read happens off the caller's
    // thread and its result is delivered through the `LiveData`.
    return new ComputableLiveData<Filter>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Filter compute() {
        // The observer is created and registered on the first `compute()` only; the tracker holds
        // it weakly, so this field is what keeps it alive for as long as the `LiveData` exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("filter_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the value stale so `compute()` runs again; any write to `filter_tbl`,
              // including the updates and delete above, leads to a fresh `Filter` being emitted.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name, so a renamed or missing column throws here
          // instead of producing wrong fields.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDailyDish = _cursor.getColumnIndexOrThrow("is_dailydish");
          final int _cursorIndexOfLoyalty = _cursor.getColumnIndexOrThrow("is_loyalty");
          final int _cursorIndexOfFreeDelivery = _cursor.getColumnIndexOrThrow("is_freedelivery");
          final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("is_discount");
          final Filter _result;
          // Only the first row is mapped and any further rows are ignored; an empty table yields
          // null rather than a `Filter` with default flags.
          if(_cursor.moveToFirst()) {
            _result = new Filter();
            final int _tmpId;
            // The id is read as an int even though the adapter binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final Boolean _tmpDailyDish;
            final Integer _tmp;
            // The NULL check comes first so that a NULL flag stays null instead of being read as a
            // number. A stored 0 becomes false and any other value, such as 2, becomes true.
            if (_cursor.isNull(_cursorIndexOfDailyDish)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDailyDish);
            }
            _tmpDailyDish = _tmp == null ? null : _tmp != 0;
            _result.setDailyDish(_tmpDailyDish);
            final Boolean _tmpLoyalty;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLoyalty)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfLoyalty);
            }
            _tmpLoyalty = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setLoyalty(_tmpLoyalty);
            final Boolean _tmpFreeDelivery;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFreeDelivery)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFreeDelivery);
            }
            _tmpFreeDelivery = _tmp_2 == null ? null : _tmp_2 != 0;
            _result.setFreeDelivery(_tmpFreeDelivery);
            final Boolean _tmpDiscount;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfDiscount);
            }
            _tmpDiscount = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.setDiscount(_tmpDiscount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even if a lookup or setter throws part-way through the row.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
