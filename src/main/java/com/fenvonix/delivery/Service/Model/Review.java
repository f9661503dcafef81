/*
 * Holds one customer review as public fields and builds a display name from its two name parts.
 */
package com.fenvonix.delivery.Service.Model;

import android.text.TextUtils;

public class Review {
    public int id;
    public String created;
    public float food_ranking;
    public float rank;
    public String feedback;
    public String first_name;
    public String last_name;
    public int customer;
    public int status;

    /**
     * Joins the non-empty parts with a single space: A and B give "A B", only B gives "B", and
     * neither gives an empty string.
     */
    public String getName() {
        String result = "";
        if (!TextUtils.isEmpty(first_name)) {
            result += first_name;
        }
        if (!TextUtils.isEmpty(last_name)) {
            if (TextUtils.isEmpty(result)) {
                result += last_name;
            } else {
                result += " " + last_name;
            }
        }
        return result;
    }
}
