/*
 * Builds and opens the app's SQLite database through Room's support helper, declaring six tables
 * and handing out one data-access object per table. createOpenHelper wires a RoomOpenHelper
 * delegate whose createAllTables, dropAllTables and validateMigration all describe the same
 * schema, so a column change must be made in all three and in the matching entity class. The
 * invalidation tracker lists the same six table names so that observers of those tables learn of
 * writes. clearAllTables empties every table in one transaction, and each DAO getter builds its
 * DAO lazily once and caches it in a volatile field.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FenvonixDataBase_Impl extends FenvonixDataBase {
  // Volatile so that a DAO built inside the synchronized block of its getter is seen fully
  // constructed by threads that read the field without taking the lock; the other five DAO fields
  // rely on the same rule.
  private volatile AddressDao _addressDao;

  private volatile LocalAddressDao _localAddressDao;

  private volatile UserDao _userDao;

  private volatile FilterDao _filterDao;

  private volatile BasketDao _basketDao;

  private volatile InboxDao _inboxDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 8 goes to the delegate. The first string after the delegate must equal the
    // hash written into room_master_table in createAllTables, because the helper compares the
    // stored value with it on open. The second string is an alternative hash the helper also
    // accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run again after dropAllTables without failing. Each column type
        // and NOT NULL flag here must match the TableInfo entries in validateMigration, or the
        // post-migration check throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `address_record_tbl` (`id` INTEGER NOT NULL, `city` INTEGER, `city_name` TEXT, `neighborhood_name` TEXT, `neighborhood` INTEGER NOT NULL, `address` TEXT, `special_instructions` TEXT, `is_last` INTEGER NOT NULL, `coordinates` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `active` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_tbl` (`id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `email` TEXT, `phone` TEXT, `auth` TEXT, `balance` REAL NOT NULL, `birthday` TEXT, PRIMARY KEY(`id`))");
        // filter_tbl and inbox_tbl use AUTOINCREMENT, so SQLite assigns an id when an insert
        // leaves it unset and never reuses the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_dailydish` INTEGER, `is_loyalty` INTEGER, `is_freedelivery` INTEGER, `is_discount` INTEGER)");
        // order is an SQL keyword, so the backticks around column names are required here and in
        // any query that names this column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `basket_tbl` (`id` INTEGER NOT NULL, `food` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `top` INTEGER NOT NULL, `restaurant` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, `price` INTEGER NOT NULL, `old_price` INTEGER NOT NULL, `order` TEXT, `weight` INTEGER NOT NULL, `description` TEXT, `category_id` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_blocked` INTEGER NOT NULL, `is_daily_dish` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inbox_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `description` TEXT, `body` TEXT, `type` INTEGER NOT NULL, `date` TEXT, `read` INTEGER, `expiration` TEXT, `banner` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_tbl` (`id` INTEGER NOT NULL, `neighborhood` INTEGER NOT NULL, `neighborhood_name` TEXT, `city` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row at the fixed id 42. INSERT OR REPLACE overwrites
        // that row on every run instead of adding a second one, so exactly one stored hash
        // remains.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cfba2e00f9a5c82a9e7596df88ffccb7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped. room_master_table stays, and the createAllTables
        // call that follows a destructive reset overwrites its hash row.
        _db.execSQL("DROP TABLE IF EXISTS `address_record_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `user_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `filter_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `basket_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `inbox_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `local_tbl`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callback was registered, hence the check; callbacks are
        // notified in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is recorded and change tracking is set up on it before any registered
        // callback runs, so callbacks see a database whose invalidation tracking is already
        // active.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations. For each table it builds the expected layout, reads the actual
        // one with TableInfo.read and throws IllegalStateException if they differ, so a migration
        // that misses a column, type or nullability change stops the open. Each map's capacity
        // equals that table's column count, e.g. 12 for address_record_tbl.
        final HashMap<String, TableInfo.Column> _columnsAddressRecordTbl = new HashMap<String, TableInfo.Column>(12);
        // The boolean is the not-null flag and must mirror NOT NULL in the CREATE statement. The
        // last argument is the column's position in the primary key: 1 for id and 0 for every
        // column outside the key.
        _columnsAddressRecordTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAddressRecordTbl.put("city", new TableInfo.Column("city", "INTEGER", false, 0));
        _columnsAddressRecordTbl.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0));
        _columnsAddressRecordTbl.put("neighborhood_name", new TableInfo.Column("neighborhood_name", "TEXT", false, 0));
        _columnsAddressRecordTbl.put("neighborhood", new TableInfo.Column("neighborhood", "INTEGER", true, 0));
        _columnsAddressRecordTbl.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsAddressRecordTbl.put("special_instructions", new TableInfo.Column("special_instructions", "TEXT", false, 0));
        _columnsAddressRecordTbl.put("is_last", new TableInfo.Column("is_last", "INTEGER", true, 0));
        _columnsAddressRecordTbl.put("coordinates", new TableInfo.Column("coordinates", "TEXT", false, 0));
        _columnsAddressRecordTbl.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsAddressRecordTbl.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        _columnsAddressRecordTbl.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        // Empty sets declare that no foreign keys or indices are expected. An index that a
        // migration creates on this table would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressRecordTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressRecordTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressRecordTbl = new TableInfo("address_record_tbl", _columnsAddressRecordTbl, _foreignKeysAddressRecordTbl, _indicesAddressRecordTbl);
        final TableInfo _existingAddressRecordTbl = TableInfo.read(_db, "address_record_tbl");
        // equals compares the name, columns, foreign keys and indices. On a mismatch, both the
        // expected and the found layout go into the message so the differing column can be
        // spotted.
        if (! _infoAddressRecordTbl.equals(_existingAddressRecordTbl)) {
          throw new IllegalStateException("Migration didn't properly handle address_record_tbl(com.fenvonix.delivery.Service.Repository.Storage.AddressRecord).\n"
                  + " Expected:\n" + _infoAddressRecordTbl + "\n"
                  + " Found:\n" + _existingAddressRecordTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsUserTbl = new HashMap<String, TableInfo.Column>(8);
        _columnsUserTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserTbl.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsUserTbl.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsUserTbl.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserTbl.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsUserTbl.put("auth", new TableInfo.Column("auth", "TEXT", false, 0));
        _columnsUserTbl.put("balance", new TableInfo.Column("balance", "REAL", true, 0));
        _columnsUserTbl.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTbl = new TableInfo("user_tbl", _columnsUserTbl, _foreignKeysUserTbl, _indicesUserTbl);
        final TableInfo _existingUserTbl = TableInfo.read(_db, "user_tbl");
        if (! _infoUserTbl.equals(_existingUserTbl)) {
          throw new IllegalStateException("Migration didn't properly handle user_tbl(com.fenvonix.delivery.Service.Repository.Storage.User).\n"
                  + " Expected:\n" + _infoUserTbl + "\n"
                  + " Found:\n" + _existingUserTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterTbl = new HashMap<String, TableInfo.Column>(5);
        _columnsFilterTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilterTbl.put("is_dailydish", new TableInfo.Column("is_dailydish", "INTEGER", false, 0));
        _columnsFilterTbl.put("is_loyalty", new TableInfo.Column("is_loyalty", "INTEGER", false, 0));
        _columnsFilterTbl.put("is_freedelivery", new TableInfo.Column("is_freedelivery", "INTEGER", false, 0));
        _columnsFilterTbl.put("is_discount", new TableInfo.Column("is_discount", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterTbl = new TableInfo("filter_tbl", _columnsFilterTbl, _foreignKeysFilterTbl, _indicesFilterTbl);
        final TableInfo _existingFilterTbl = TableInfo.read(_db, "filter_tbl");
        if (! _infoFilterTbl.equals(_existingFilterTbl)) {
          throw new IllegalStateException("Migration didn't properly handle filter_tbl(com.fenvonix.delivery.Service.Repository.Storage.Filter).\n"
                  + " Expected:\n" + _infoFilterTbl + "\n"
                  + " Found:\n" + _existingFilterTbl);
        }
        // All 16 basket_tbl columns are listed. Counts, prices and flags are NOT NULL INTEGER,
        // while the text fields stay nullable; the order key matches the backticked column.
        final HashMap<String, TableInfo.Column> _columnsBasketTbl = new HashMap<String, TableInfo.Column>(16);
        _columnsBasketTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBasketTbl.put("food", new TableInfo.Column("food", "INTEGER", true, 0));
        _columnsBasketTbl.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0));
        _columnsBasketTbl.put("top", new TableInfo.Column("top", "INTEGER", true, 0));
        _columnsBasketTbl.put("restaurant", new TableInfo.Column("restaurant", "INTEGER", true, 0));
        _columnsBasketTbl.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsBasketTbl.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBasketTbl.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
        _columnsBasketTbl.put("old_price", new TableInfo.Column("old_price", "INTEGER", true, 0));
        _columnsBasketTbl.put("order", new TableInfo.Column("order", "TEXT", false, 0));
        _columnsBasketTbl.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0));
        _columnsBasketTbl.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsBasketTbl.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsBasketTbl.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsBasketTbl.put("is_blocked", new TableInfo.Column("is_blocked", "INTEGER", true, 0));
        _columnsBasketTbl.put("is_daily_dish", new TableInfo.Column("is_daily_dish", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasketTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasketTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasketTbl = new TableInfo("basket_tbl", _columnsBasketTbl, _foreignKeysBasketTbl, _indicesBasketTbl);
        final TableInfo _existingBasketTbl = TableInfo.read(_db, "basket_tbl");
        if (! _infoBasketTbl.equals(_existingBasketTbl)) {
          throw new IllegalStateException("Migration didn't properly handle basket_tbl(com.fenvonix.delivery.Service.Repository.Storage.Basket).\n"
                  + " Expected:\n" + _infoBasketTbl + "\n"
                  + " Found:\n" + _existingBasketTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsInboxTbl = new HashMap<String, TableInfo.Column>(9);
        _columnsInboxTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInboxTbl.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsInboxTbl.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsInboxTbl.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsInboxTbl.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsInboxTbl.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        // read is declared nullable even though type above is not null, matching the CREATE
        // statement where read has no NOT NULL.
        _columnsInboxTbl.put("read", new TableInfo.Column("read", "INTEGER", false, 0));
        _columnsInboxTbl.put("expiration", new TableInfo.Column("expiration", "TEXT", false, 0));
        _columnsInboxTbl.put("banner", new TableInfo.Column("banner", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInboxTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInboxTbl = new TableInfo("inbox_tbl", _columnsInboxTbl, _foreignKeysInboxTbl, _indicesInboxTbl);
        final TableInfo _existingInboxTbl = TableInfo.read(_db, "inbox_tbl");
        if (! _infoInboxTbl.equals(_existingInboxTbl)) {
          throw new IllegalStateException("Migration didn't properly handle inbox_tbl(com.fenvonix.delivery.Service.Repository.Storage.Inbox).\n"
                  + " Expected:\n" + _infoInboxTbl + "\n"
                  + " Found:\n" + _existingInboxTbl);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalTbl = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalTbl.put("neighborhood", new TableInfo.Column("neighborhood", "INTEGER", true, 0));
        _columnsLocalTbl.put("neighborhood_name", new TableInfo.Column("neighborhood_name", "TEXT", false, 0));
        // city is TEXT in local_tbl but INTEGER in address_record_tbl, so the two tables store
        // city values in different forms.
        _columnsLocalTbl.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsLocalTbl.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsLocalTbl.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalTbl = new TableInfo("local_tbl", _columnsLocalTbl, _foreignKeysLocalTbl, _indicesLocalTbl);
        final TableInfo _existingLocalTbl = TableInfo.read(_db, "local_tbl");
        if (! _infoLocalTbl.equals(_existingLocalTbl)) {
          throw new IllegalStateException("Migration didn't properly handle local_tbl(com.fenvonix.delivery.Service.Repository.Storage.LocalAddress).\n"
                  + " Expected:\n" + _infoLocalTbl + "\n"
                  + " Found:\n" + _existingLocalTbl);
        }
      }
    }, "cfba2e00f9a5c82a9e7596df88ffccb7", "d39a8ef92b8a9b81d4900730c39f90a7");
    // The helper configuration takes the Room configuration's context and file name plus the
    // callback built above. The factory chosen on the builder then creates the actual helper,
    // which invokes that callback on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables exactly. LiveData queries, such as
    // FilterDao.getfilter, are refreshed only for writes to tables listed here.
    return new InvalidationTracker(this, "address_record_tbl","user_tbl","filter_tbl","basket_tbl","inbox_tbl","local_tbl");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // deleting and vacuuming can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, if a statement
      // throws, the transaction is not marked successful and none of the deletes stick.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `address_record_tbl`");
      _db.execSQL("DELETE FROM `user_tbl`");
      _db.execSQL("DELETE FROM `filter_tbl`");
      _db.execSQL("DELETE FROM `basket_tbl`");
      _db.execSQL("DELETE FROM `inbox_tbl`");
      _db.execSQL("DELETE FROM `local_tbl`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block also runs after a failed delete: it ends the transaction first, so the
      // cleanup below never runs inside this transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no enclosing transaction
      // is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AddressDao addressDao() {
    // Fast path without locking once the DAO exists. Otherwise the second null check inside the
    // lock keeps two threads that both saw null from creating two AddressDao_Impl instances.
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }

  @Override
  public LocalAddressDao localAddressDao() {
    // Same double-checked creation as addressDao: at most one LocalAddressDao_Impl per database
    // instance, shared by all callers.
    if (_localAddressDao != null) {
      return _localAddressDao;
    } else {
      synchronized(this) {
        if(_localAddressDao == null) {
          _localAddressDao = new LocalAddressDao_Impl(this);
        }
        return _localAddressDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same double-checked creation, yielding one shared UserDao_Impl per database instance.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public FilterDao filterDao() {
    // Same double-checked creation, yielding one shared FilterDao_Impl per database instance.
    if (_filterDao != null) {
      return _filterDao;
    } else {
      synchronized(this) {
        if(_filterDao == null) {
          _filterDao = new FilterDao_Impl(this);
        }
        return _filterDao;
      }
    }
  }

  @Override
  public BasketDao basketDao() {
    // Same double-checked creation, yielding one shared BasketDao_Impl per database instance.
    if (_basketDao != null) {
      return _basketDao;
    } else {
      synchronized(this) {
        if(_basketDao == null) {
          _basketDao = new BasketDao_Impl(this);
        }
        return _basketDao;
      }
    }
  }

  @Override
  public InboxDao inboxDao() {
    // Same double-checked creation, yielding one shared InboxDao_Impl per database instance.
    if (_inboxDao != null) {
      return _inboxDao;
    } else {
      synchronized(this) {
        if(_inboxDao == null) {
          _inboxDao = new InboxDao_Impl(this);
        }
        return _inboxDao;
      }
    }
  }
}
