package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface LocalAddressDao {

    /**
     * The map always stores its one location under the same id, so a new pick replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocalAddress address);

    @Query("DELETE FROM local_tbl")
    void deleteAll();

    /**
     * Emits the first row only. An empty table gives null.
     */
    @Query("SELECT * from local_tbl ")
    LiveData<LocalAddress> getlocalAddress();

    /**
     * Matches by primary key. A missing row changes nothing.
     */
    @Update
    void update(LocalAddress address);
}
