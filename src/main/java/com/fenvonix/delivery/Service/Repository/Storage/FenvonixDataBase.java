/*
 * Declares the app's Room database over six entity tables, exposes one DAO per table, and hands
 * out a single lazily built instance for the whole process.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Inbox.class,Basket.class,LocalAddress.class,AddressRecord.class,User.class,Filter.class},version =8,exportSchema = false)
public abstract class FenvonixDataBase extends RoomDatabase {
    public abstract InboxDao inboxDao();
    public abstract BasketDao basketDao();
    public abstract LocalAddressDao localAddressDao();
    public abstract AddressDao addressDao();
    public abstract UserDao userDao();
    public abstract FilterDao filterDao();

    // volatile makes the instance assigned inside the lock visible to threads doing the unlocked
    // first check.
    private static volatile FenvonixDataBase INSTANCE;

    public static FenvonixDataBase getDatabase(final Context context) {
        // The outer check skips locking once the database exists; the inner check stops two
        // threads that both passed it from building two databases.
        if (INSTANCE == null) {
            synchronized (FenvonixDataBase.class) {
                if (INSTANCE == null) {
                    // No migrations are registered, so an older database file is recreated
                    // empty when the version is raised.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            FenvonixDataBase.class, "fenvonix_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
