/*
 * Room DAO over address_record_tbl. The two queries return LiveData, which re-runs and emits when
 * the table changes. The void writes are blocking calls, which Room by default rejects on the main
 * thread.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AddressDao {
    @Insert
    void insertAddress(AddressRecord address);

    @Query("SELECT * FROM address_record_tbl order by id")
    LiveData<List<AddressRecord>> getaddress();


    @Query("SELECT * FROM address_record_tbl where is_last = :activ order by id")
    LiveData<List<AddressRecord>> getLastAddress(Boolean activ);

    /**
     * Sets the flag on every row. Calling deactiveall(false) then Activation(id, true) leaves only
     * that row active; running them in the reverse order would clear it again.
     */
    @Query("UPDATE address_record_tbl SET active = :activ")
    void deactiveall(Boolean activ);

    @Query("UPDATE address_record_tbl SET active =:activ where id = :addressid")
    void Activation(long addressid,Boolean activ);

    @Query("DELETE FROM address_record_tbl where id = :addressid")
    void deleteaddressbyid(long addressid);

    @Update
    void updateAddress(AddressRecord address);

    @Query("DELETE FROM address_record_tbl")
    void deleteAllAddress();
}
