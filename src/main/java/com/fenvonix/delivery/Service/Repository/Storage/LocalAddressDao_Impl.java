/*
 * The constructor builds the insert adapter, the update adapter and the shared delete statement
 * once, and insert, update and deleteAll reuse them; a write that throws before
 * setTransactionSuccessful is rolled back. getlocalAddress maps the first row of local_tbl to a
 * LocalAddress on the database's query executor.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Set;

/**
 * Room access to local_tbl. Each write runs in its own transaction, and the read is LiveData that
 * re-queries whenever local_tbl changes.
 */
public final class LocalAddressDao_Impl implements LocalAddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalAddress> __insertionAdapterOfLocalAddress;

  private final EntityDeletionOrUpdateAdapter<LocalAddress> __updateAdapterOfLocalAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAddress = new EntityInsertionAdapter<LocalAddress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites the row that already has this id instead of failing.
        return "INSERT OR REPLACE INTO `local_tbl`(`id`,`neighborhood`,`neighborhood_name`,`city`,`lat`,`lon`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAddress value) {
        // Positions 1 to 6 follow the column list in the INSERT, so reordering one side means
        // reordering both.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNeighborhood());
        // Nullable strings go in as SQL NULL; the numeric fields are primitives and always bound.
        if (value.getNeighborhoodName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNeighborhoodName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        stmt.bindDouble(5, value.getLat());
        stmt.bindDouble(6, value.getLon());
      }
    };
    this.__updateAdapterOfLocalAddress = new EntityDeletionOrUpdateAdapter<LocalAddress>(__db) {
      @Override
      public String createQuery() {
        // The id is set to itself (parameters 1 and 7 both come from getId), so update cannot move
        // a row to another id, and no matching row means nothing changes. OR ABORT undoes this one
        // statement if it breaks a constraint.
        return "UPDATE OR ABORT `local_tbl` SET `id` = ?,`neighborhood` = ?,`neighborhood_name` = ?,`city` = ?,`lat` = ?,`lon` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalAddress value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNeighborhood());
        if (value.getNeighborhoodName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNeighborhoodName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        stmt.bindDouble(5, value.getLat());
        stmt.bindDouble(6, value.getLon());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocalAddress address) {
    // endTransaction without setTransactionSuccessful rolls back, so an exception in the insert
    // leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalAddress.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocalAddress address) {
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalAddress.handle(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released only after endTransaction, so the pooled
    // statement is handed back whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<LocalAddress> getlocalAddress() {
    final String _sql = "SELECT * from local_tbl ";
    // Zero arguments because the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the query executor, off the main thread, and its result reaches observers
    // through the returned LiveData.
    return new ComputableLiveData<LocalAddress>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected LocalAddress compute() {
        // Created on the first compute only, so repeated recomputes do not register the observer
        // twice.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("local_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the data stale so compute runs again and the new first row is emitted.
              invalidate();
            }
          };
          // The tracker holds it weakly; the _observer field is what keeps it alive for as long as
          // this LiveData is.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name rather than position; a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNeighborhood = _cursor.getColumnIndexOrThrow("neighborhood");
          final int _cursorIndexOfNeighborhoodName = _cursor.getColumnIndexOrThrow("neighborhood_name");
          final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
          final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
          final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
          final LocalAddress _result;
          // Only the first row is mapped. An empty table emits null.
          if(_cursor.moveToFirst()) {
            _result = new LocalAddress();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getInt(_cursorIndexOfNeighborhood);
            _result.setNeighborhood(_tmpNeighborhood);
            final String _tmpNeighborhoodName;
            // getString gives null for a NULL column, matching the NULL that bind stores for a
            // null name.
            _tmpNeighborhoodName = _cursor.getString(_cursorIndexOfNeighborhoodName);
            _result.setNeighborhoodName(_tmpNeighborhoodName);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _result.setLat(_tmpLat);
            final double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            _result.setLon(_tmpLon);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so a failed mapping does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query back only when this object is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
