/*
 * Declares the inbox table operations: insert, clear, mark read, remove by id, and two observable
 * reads.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InboxDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMessage(Inbox inbox);

    @Query("DELETE FROM inbox_tbl")
    void deletemessage();

    @Query("UPDATE inbox_tbl SET read=? where id=?")
    void Read(boolean read, long id);

    @Query("DELETE FROM inbox_tbl WHERE id = ?")
    void Remove(long id);

    @Query("SELECT * from inbox_tbl ")
    LiveData<List<Inbox>> getallmessage();

    /**
     * The argument is compared with the read column. For example, false matches rows storing 0,
     * and null matches no row because `read = NULL` is never true in SQL.
     */
    @Query("SELECT * from inbox_tbl where read =?")
    LiveData<List<Inbox>> getUnreadMessage(Boolean unread);
}
