/*
 * Serializable user record that holds profile fields, an auth string, balance, role and a list of
 * OldAddress entries, all as public mutable fields.
 */
package com.fenvonix.delivery.Service.Model.DataVersion;

import java.io.Serializable;
import java.util.ArrayList;

public class OldUser implements Serializable {

    public int id;
    public String email;
    public String first_name;
    public String last_name;
    public String phone;
    public String birthday;
    public String auth;
    public double balance;
    public int role;
    public boolean registration_completed;
    public int leave_review_amount;
    public ArrayList<OldAddress> addresses;


}
