/*
 * Stores address records in the SQLite table address_record_tbl and serves them back as observable
 * lists. Each write uses a statement that is reused across calls: the method opens a transaction,
 * binds its arguments, executes, marks the transaction successful, then ends it in a finally block
 * and releases the shared statement last. Each read returns LiveData whose compute step runs on
 * the database query executor. On its first run, compute registers a weak invalidation observer on
 * the table, and every run rebuilds the whole list from a cursor, so any write to the table leads
 * to a recompute. Nullable Boolean and Long fields round-trip as SQL NULL, while booleans are
 * stored as 1 or 0.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AddressDao_Impl implements AddressDao {
  /**
   * The database that owns every statement, transaction and invalidation tracker used below; all
   * adapters and shared statements are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT: inserting a record whose id already exists fails the statement with a
   * constraint error instead of replacing the row, and insertAddress's transaction is then not
   * marked successful.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAddressRecord;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAddressRecord;

  /**
   * Each shared statement is compiled once and handed out through acquire/release; every method
   * below releases what it acquired in a finally block so the statement can be reused by the next
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAddress;

  private final SharedSQLiteStatement __preparedStmtOfActivation;

  private final SharedSQLiteStatement __preparedStmtOfDeactiveall;

  private final SharedSQLiteStatement __preparedStmtOfDeleteaddressbyid;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressRecord = new EntityInsertionAdapter<AddressRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `address_record_tbl`(`id`,`city`,`city_name`,`neighborhood_name`,`neighborhood`,`address`,`special_instructions`,`is_last`,`coordinates`,`lat`,`lon`,`active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getCity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCity());
        }
        if (value.getCityname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityname());
        }
        if (value.getNeighborhood_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNeighborhood_name());
        }
        stmt.bindLong(5, value.getNeighborhood());
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getSpecial_instructions() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSpecial_instructions());
        }
        final int _tmp;
        // is_last is a primitive boolean, so it is always written as 1 for true or 0 for false and
        // never as NULL.
        _tmp = value.isIs_last() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getCoordinates() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCoordinates());
        }
        stmt.bindDouble(10, value.getLat());
        stmt.bindDouble(11, value.getLon());
        // active is a nullable Boolean mapped in two steps: null binds SQL NULL, true binds 1 and
        // false binds 0, so all three states survive a write and a later read.
        final Integer _tmp_1;
        final Boolean _tmp_2 = value.getActive();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp_2 ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfAddressRecord = new EntityDeletionOrUpdateAdapter<AddressRecord>(__db) {
      @Override
      public String createQuery() {
        // The SET clause rewrites every column, including id, from the passed object. Because the
        // WHERE clause matches that same id, the key is unchanged, and an object whose id has no
        // row updates nothing.
        return "UPDATE OR ABORT `address_record_tbl` SET `id` = ?,`city` = ?,`city_name` = ?,`neighborhood_name` = ?,`neighborhood` = ?,`address` = ?,`special_instructions` = ?,`is_last` = ?,`coordinates` = ?,`lat` = ?,`lon` = ?,`active` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getCity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCity());
        }
        if (value.getCityname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityname());
        }
        if (value.getNeighborhood_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNeighborhood_name());
        }
        stmt.bindLong(5, value.getNeighborhood());
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getSpecial_instructions() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSpecial_instructions());
        }
        final int _tmp;
        _tmp = value.isIs_last() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getCoordinates() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCoordinates());
        }
        stmt.bindDouble(10, value.getLat());
        stmt.bindDouble(11, value.getLon());
        final Integer _tmp_1;
        final Boolean _tmp_2 = value.getActive();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp_2 ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        // Parameter 13 feeds the WHERE clause. It also comes from getId, so the row that is
        // targeted is always the one whose id the object carries.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM address_record_tbl";
        return _query;
      }
    };
    this.__preparedStmtOfActivation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new active value and parameter 2 the row id, matching the bind order
        // in Activation.
        String _query = "UPDATE address_record_tbl SET active=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeactiveall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the single bound value is written to the active column of
        // every row.
        String _query = "UPDATE address_record_tbl SET active=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteaddressbyid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete  from address_record_tbl where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAddress(AddressRecord address) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressRecord.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAddress(AddressRecord address) {
    __db.beginTransaction();
    try {
      // handle runs the keyed UPDATE for one record; if no row has the record's id, zero rows
      // change and no error is raised.
      __updateAdapterOfAddressRecord.handle(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAddress() {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAddress.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAddress.release(_stmt);
    }
  }

  @Override
  public void Activation(long id, Boolean state) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfActivation.acquire();
    __db.beginTransaction();
    try {
      final Integer _tmp;
      // Uses the same mapping as the insert adapter's active column: passing null stores SQL NULL,
      // not false. For example, Activation(5, true) runs UPDATE with active=1 for id 5.
      if (state == null) {
        _tmp = null;
      } else {
        _tmp = state ? 1 : 0;
      }
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfActivation.release(_stmt);
    }
  }

  @Override
  public void deactiveall(Boolean state) {
    // A single UPDATE applies the state to all rows at once. For example, passing false writes 0
    // into every row's active column, and passing null writes NULL into every row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactiveall.acquire();
    __db.beginTransaction();
    try {
      final Integer _tmp;
      if (state == null) {
        _tmp = null;
      } else {
        _tmp = state ? 1 : 0;
      }
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactiveall.release(_stmt);
    }
  }

  @Override
  public void deleteaddressbyid(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteaddressbyid.acquire();
    __db.beginTransaction();
    try {
      // Deleting an id that has no row affects zero rows and still completes normally.
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteaddressbyid.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AddressRecord>> getaddress() {
    final String _sql = "SELECT * from address_record_tbl ";
    // Takes zero arguments. This query object is acquired once per getaddress call and reused by
    // every recompute of the returned LiveData; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the query executor when the LiveData becomes active, and
    // again after each invalidate.
    return new ComputableLiveData<List<AddressRecord>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AddressRecord> compute() {
        // The observer is created lazily on the first compute and registered weakly, so this
        // LiveData object keeps it reachable. Any change to address_record_tbl calls invalidate,
        // which schedules a fresh compute that rereads the whole table.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("address_record_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are resolved by name once per compute. getColumnIndexOrThrow throws if
          // the result lacks a column, so the read fails rather than mapping the wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
          final int _cursorIndexOfCityname = _cursor.getColumnIndexOrThrow("city_name");
          final int _cursorIndexOfNeighborhoodName = _cursor.getColumnIndexOrThrow("neighborhood_name");
          final int _cursorIndexOfNeighborhood = _cursor.getColumnIndexOrThrow("neighborhood");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfSpecialInstructions = _cursor.getColumnIndexOrThrow("special_instructions");
          final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("is_last");
          final int _cursorIndexOfCoordinates = _cursor.getColumnIndexOrThrow("coordinates");
          final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
          final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
          // The list is sized from the row count. An empty table yields an empty list, not null.
          final List<AddressRecord> _result = new ArrayList<AddressRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AddressRecord _item;
            _item = new AddressRecord();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpCity;
            // city is a nullable Long. The isNull check keeps NULL as null; without it getLong
            // would turn NULL into a number.
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getLong(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpCityname;
            _tmpCityname = _cursor.getString(_cursorIndexOfCityname);
            _item.setCityname(_tmpCityname);
            final String _tmpNeighborhood_name;
            _tmpNeighborhood_name = _cursor.getString(_cursorIndexOfNeighborhoodName);
            _item.setNeighborhood_name(_tmpNeighborhood_name);
            final int _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getInt(_cursorIndexOfNeighborhood);
            _item.setNeighborhood(_tmpNeighborhood);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpSpecial_instructions;
            _tmpSpecial_instructions = _cursor.getString(_cursorIndexOfSpecialInstructions);
            _item.setSpecial_instructions(_tmpSpecial_instructions);
            final boolean _tmpIs_last;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLast);
            // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false.
            _tmpIs_last = _tmp != 0;
            _item.setIs_last(_tmpIs_last);
            final String _tmpCoordinates;
            _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
            _item.setCoordinates(_tmpCoordinates);
            final Double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final Double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            _item.setLon(_tmpLon);
            final Boolean _tmpActive;
            final Integer _tmp_1;
            // Decodes active in two steps: NULL stays null, 0 becomes false, and any other integer
            // becomes true, mirroring how it was bound on write.
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            }
            if (_tmp_1 == null) {
              _tmpActive = null;
            } else {
              _tmpActive = _tmp_1 != 0;
            }
            _item.setActive(_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally even when a column lookup or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the reused query object for reuse once this LiveData's compute object is
        // garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<AddressRecord>> getLastAddress(Boolean lastaddress) {
    // The same table read as getaddress, filtered on is_last with one bound argument.
    final String _sql = "SELECT * FROM address_record_tbl where is_last =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    // The filter is bound once here, before the LiveData exists, so every recompute uses the same
    // value. true binds 1 and false binds 0. null binds NULL, and because is_last = NULL never
    // matches in SQL, a null argument always yields an empty list.
    if (lastaddress == null) {
      _tmp = null;
    } else {
      _tmp = lastaddress ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return new ComputableLiveData<List<AddressRecord>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AddressRecord> compute() {
        // This uses the same lazy weak-observer setup as getaddress: any write to the table
        // recomputes this filtered list too, even if the write touched no row with the matching
        // is_last value.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("address_record_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor reads only rows whose is_last equals the bound flag, and each row is mapped
        // field by field exactly as in getaddress.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
          final int _cursorIndexOfCityname = _cursor.getColumnIndexOrThrow("city_name");
          final int _cursorIndexOfNeighborhoodName = _cursor.getColumnIndexOrThrow("neighborhood_name");
          final int _cursorIndexOfNeighborhood = _cursor.getColumnIndexOrThrow("neighborhood");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfSpecialInstructions = _cursor.getColumnIndexOrThrow("special_instructions");
          final int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("is_last");
          final int _cursorIndexOfCoordinates = _cursor.getColumnIndexOrThrow("coordinates");
          final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
          final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
          final List<AddressRecord> _result = new ArrayList<AddressRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AddressRecord _item;
            _item = new AddressRecord();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getLong(_cursorIndexOfCity);
            }
            _item.setCity(_tmpCity);
            final String _tmpCityname;
            _tmpCityname = _cursor.getString(_cursorIndexOfCityname);
            _item.setCityname(_tmpCityname);
            final String _tmpNeighborhood_name;
            _tmpNeighborhood_name = _cursor.getString(_cursorIndexOfNeighborhoodName);
            _item.setNeighborhood_name(_tmpNeighborhood_name);
            final int _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getInt(_cursorIndexOfNeighborhood);
            _item.setNeighborhood(_tmpNeighborhood);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpSpecial_instructions;
            _tmpSpecial_instructions = _cursor.getString(_cursorIndexOfSpecialInstructions);
            _item.setSpecial_instructions(_tmpSpecial_instructions);
            final boolean _tmpIs_last;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLast);
            // Because of the WHERE filter, every item here gets the same is_last value: true when
            // the argument was true and false when it was false.
            _tmpIs_last = _tmp_1 != 0;
            _item.setIs_last(_tmpIs_last);
            final String _tmpCoordinates;
            _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
            _item.setCoordinates(_tmpCoordinates);
            final Double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final Double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            _item.setLon(_tmpLon);
            final Boolean _tmpActive;
            final Integer _tmp_2;
            // active keeps its three states: NULL stays null, 0 becomes false, and any other
            // integer becomes true.
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
            }
            if (_tmp_2 == null) {
              _tmpActive = null;
            } else {
              _tmpActive = _tmp_2 != 0;
            }
            _item.setActive(_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query object acquired in getLastAddress once this compute object is
        // collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
