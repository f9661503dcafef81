/*
 * Room row in user_tbl for the signed-in customer, a narrower local copy than the network User: no
 * addresses, role or registration flag. UserDao inserts it with REPLACE and changes balance, auth
 * or the profile fields each with its own UPDATE keyed by id.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in customer. auth holds the "Basic ..." header value sent with each request, and
 * birthday is a Persian date written "yyyy-MM-dd".
 */
@Entity(tableName = "user_tbl")
public class User {
    /**
     * The server's user id, set by the caller; the UPDATE queries in UserDao match on it, so an id
     * that differs from the stored row changes nothing.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "first_name")
    private String first_name;

    @ColumnInfo(name = "last_name")
    private String last_name;

    @ColumnInfo(name = "email")
    private String email;

    @ColumnInfo(name = "phone")
    private String phone;

    @ColumnInfo(name = "auth")
    private String auth;

    /**
     * A double, the same type as balance in the network User; UpdateBalance writes only this
     * column.
     */
    @ColumnInfo(name = "balance")
    private double balance;

    @ColumnInfo(name = "birthday")
    private String birthday;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
