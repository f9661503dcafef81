/*
 * Stores the food basket in the SQLite table basket_tbl, mapping each Basket to a 16-column row
 * and back. The constructor builds one statement object per kind of write: an insert that replaces
 * any row with the same id, a delete by id, a full-row update by id, and a statement that empties
 * the table. Each write method runs its statement inside its own transaction, which commits only
 * if the statement finishes without throwing. getbasket returns LiveData that reads every row on
 * the database's query executor and reads again whenever basket_tbl is reported changed. Booleans
 * are stored as 1 or 0 and read back as true for any non-zero value.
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

public final class BasketDao_Impl implements BasketDao {
  /**
   * Shared by every method: its transactions guard the writes, and its query executor and
   * invalidation tracker drive the live read.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Basket> __insertionAdapterOfBasket;

  private final EntityDeletionOrUpdateAdapter<Basket> __deletionAdapterOfBasket;

  private final EntityDeletionOrUpdateAdapter<Basket> __updateAdapterOfBasket;

  private final SharedSQLiteStatement __preparedStmtOfClearBasket;

  public BasketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means inserting a basket whose id already exists overwrites that row
    // instead of failing, so re-adding an item with id 5 leaves a single row 5 holding the new
    // values.
    this.__insertionAdapterOfBasket = new EntityInsertionAdapter<Basket>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `basket_tbl`(`id`,`food`,`amount`,`top`,`restaurant`,`picture`,`name`,`price`,`old_price`,`order`,`weight`,`description`,`category_id`,`is_deleted`,`is_blocked`,`is_daily_dish`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Basket value) {
        // Placeholder positions must follow the column list in createQuery; shifting one would
        // write a value into the wrong column without any error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFood());
        stmt.bindLong(3, value.getAmount());
        final int _tmp;
        // SQLite has no boolean type, so each flag is written as 1 or 0, and the read in getbasket
        // turns any non-zero back into true.
        _tmp = value.isTop() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getRestaurant());
        // Text fields may be null, so they are checked and written as SQL NULL with bindNull
        // rather than passed to bindString.
        if (value.getPicture() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        stmt.bindLong(8, value.getPrice());
        stmt.bindLong(9, value.getOld_price());
        if (value.getOrder() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrder());
        }
        stmt.bindLong(11, value.getWeight());
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        stmt.bindLong(13, value.getCategory_id());
        final int _tmp_1;
        _tmp_1 = value.isIs_deleted() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isIs_blocked() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isIs_daily_dish() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
      }
    };
    // Only the id is bound, so deleting matches the row by key alone, whatever the other fields
    // hold; a basket with no matching row deletes nothing and raises no error.
    this.__deletionAdapterOfBasket = new EntityDeletionOrUpdateAdapter<Basket>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `basket_tbl` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Basket value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites all 16 columns of the row whose id matches; if no row has that id nothing changes,
    // and a constraint violation aborts the statement.
    this.__updateAdapterOfBasket = new EntityDeletionOrUpdateAdapter<Basket>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `basket_tbl` SET `id` = ?,`food` = ?,`amount` = ?,`top` = ?,`restaurant` = ?,`picture` = ?,`name` = ?,`price` = ?,`old_price` = ?,`order` = ?,`weight` = ?,`description` = ?,`category_id` = ?,`is_deleted` = ?,`is_blocked` = ?,`is_daily_dish` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Basket value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFood());
        stmt.bindLong(3, value.getAmount());
        final int _tmp;
        _tmp = value.isTop() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getRestaurant());
        if (value.getPicture() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        stmt.bindLong(8, value.getPrice());
        stmt.bindLong(9, value.getOld_price());
        if (value.getOrder() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrder());
        }
        stmt.bindLong(11, value.getWeight());
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        stmt.bindLong(13, value.getCategory_id());
        final int _tmp_1;
        _tmp_1 = value.isIs_deleted() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isIs_blocked() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isIs_daily_dish() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        // Placeholder 17 feeds the WHERE clause with the same id as placeholder 1, so the row
        // keeps its key while every other column is replaced.
        stmt.bindLong(17, value.getId());
      }
    };
    // A DELETE with no WHERE clause, compiled once and lent out through acquire and release on
    // each clearBasket call.
    this.__preparedStmtOfClearBasket = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM basket_tbl";
        return _query;
      }
    };
  }

  @Override
  public void insertBasket(final Basket basket) {
    // If the write throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBasket.insert(basket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Basket basket) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBasket.handle(basket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Basket basket) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBasket.handle(basket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearBasket() {
    // The statement is taken before the transaction opens and handed back in finally after it
    // ends, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBasket.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBasket.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Basket>> getbasket() {
    // The query takes no arguments, so it is acquired with zero bind slots; the same query object
    // is reused by every later compute until finalize releases it.
    final String _sql = "SELECT * from basket_tbl ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Basket>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Basket> compute() {
        // The observer is created and registered on the first compute only; the tracker holds it
        // weakly, so the _observer field is what keeps it alive as long as this LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("basket_tbl") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the result stale so compute runs again on the executor, meaning any write to
              // basket_tbl through this database pushes a fresh list to active observers.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the query executor rather than the caller's thread; the cursor is closed in
        // finally even if a column lookup throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are found once by name before the loop; getColumnIndexOrThrow throws
          // if the table lacks one of these columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFood = _cursor.getColumnIndexOrThrow("food");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
          final int _cursorIndexOfRestaurant = _cursor.getColumnIndexOrThrow("restaurant");
          final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfOldPrice = _cursor.getColumnIndexOrThrow("old_price");
          final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
          final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("is_blocked");
          final int _cursorIndexOfIsDailyDish = _cursor.getColumnIndexOrThrow("is_daily_dish");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<Basket> _result = new ArrayList<Basket>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Basket _item;
            _item = new Basket();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            _item.setFood(_tmpFood);
            final int _tmpAmount;
            _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final boolean _tmpTop;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTop);
            // Reverses the 1/0 encoding from the write path: 0 gives false and any other stored
            // number gives true.
            _tmpTop = _tmp != 0;
            _item.setTop(_tmpTop);
            final int _tmpRestaurant;
            _tmpRestaurant = _cursor.getInt(_cursorIndexOfRestaurant);
            _item.setRestaurant(_tmpRestaurant);
            final String _tmpPicture;
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
            _item.setPicture(_tmpPicture);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final int _tmpOld_price;
            _tmpOld_price = _cursor.getInt(_cursorIndexOfOldPrice);
            _item.setOld_price(_tmpOld_price);
            final String _tmpOrder;
            _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _item.setWeight(_tmpWeight);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final int _tmpCategory_id;
            _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategory_id(_tmpCategory_id);
            final boolean _tmpIs_deleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIs_deleted = _tmp_1 != 0;
            _item.setIs_deleted(_tmpIs_deleted);
            final boolean _tmpIs_blocked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpIs_blocked = _tmp_2 != 0;
            _item.setIs_blocked(_tmpIs_blocked);
            final boolean _tmpIs_daily_dish;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDailyDish);
            _tmpIs_daily_dish = _tmp_3 != 0;
            _item.setIs_daily_dish(_tmpIs_daily_dish);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the query object back only when this LiveData instance is garbage-collected, since
        // compute may need it on every invalidation until then.
        _statement.release();
      }
    }.getLiveData();
  }
}
