/*
 * Room queries for filter_tbl that clear it, insert a row, observe the first row and set one flag
 * at a time.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FilterDao {

    @Query("delete from filter_tbl")
    void deletefilter();

    /**
     * With IGNORE, inserting a row whose id already exists is skipped silently instead of
     * replacing it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Filter filter);

    /**
     * Re-emits after writes to filter_tbl, and holds null while the table is empty.
     */
    @Query("select * from filter_tbl limit 1")
    LiveData<Filter> getfilter();

    /**
     * There is no WHERE clause, so every row receives the value, which Room binds as 1 or 0.
     */
    @Query("update filter_tbl set is_dailydish = :value")
    void UpdateIsDailyDish(boolean value);

    @Query("update filter_tbl set is_loyalty = :value")
    void UpdateIsLoyalty(boolean value);

    @Query("update filter_tbl set is_freedelivery = :value")
    void UpdateIsFreeDlivery(boolean value);

    @Query("update filter_tbl set is_discount = :value")
    void UpdateIsDiscount(boolean value);
}
