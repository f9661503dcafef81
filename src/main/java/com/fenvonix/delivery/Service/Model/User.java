/*
 * Holds a user's profile, balance, role and saved addresses in public fields, with getters for
 * most of them. It is Serializable, so a User can be put whole into an Intent or Bundle, but only
 * if every object it refers to, each Address included, is Serializable too.
 */
package com.fenvonix.delivery.Service.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
    public int id; // id
    public String first_name; // first_name
    public String last_name; // last_name
    public String email; // email
    public String phone; // phone
    public double balance; // balance
    public String birthday; // birthday
    public String auth; // auth
    public ArrayList<Address> addresses; // addresses
    public boolean registration_completed; //registration_completed
    public int leave_review_amount; //leave_review_amount
    public int role; //role

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public double getBalance() {
        return balance;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns the list this user holds, not a copy, so changes made through it change the user.
     */
    public ArrayList<Address> getAddresses() {
        return addresses;
    }
}
