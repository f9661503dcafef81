/*
 * Room access to the locally stored user in user_tbl. An insert replaces any row with the same id,
 * getuser is observed as LiveData, and each update changes only the row with the given id.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserDao {

    /**
     * A user whose id is already stored replaces that row, so logging in again does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(User user);

    /**
     * The query has no WHERE, so it delivers the first row returned, or null when the table is
     * empty.
     */
    @Query("SELECT * from user_tbl ")
    LiveData<User> getuser();

    @Query("UPDATE user_tbl SET balance=:balance WHERE id=:id")
    void UpdateBalance(double balance, long id);

    @Query("UPDATE user_tbl SET first_name=:first, last_name=:last, email=:email, birthday=:birthday WHERE id=:id")
    void UpdateUser(String first, String last, String email, String birthday, long id);

    @Query("UPDATE user_tbl SET auth=:auth WHERE id=:id")
    void UpdateAuth(String auth, long id);

    @Query("DELETE FROM user_tbl")
    void deleteuser();
}
