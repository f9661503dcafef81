package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface LocalAddressDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(LocalAddress address);

    @Query("DELETE FROM address_tbl")
    void deleteAll();

    /**
     * Emits the first row only. An empty table gives null.
     */
    @Query("SELECT * from address_tbl ")
    LiveData<LocalAddress> getlocalAddress();

    /**
     * Matches by primary key. A missing row changes nothing.
     */
    @Update
    void update(LocalAddress address);
}
