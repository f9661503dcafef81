/*
 * Customer review with ratings, status, date and feedback, plus a display-name builder.
 */
package com.fenvonix.delivery.models;

import android.text.TextUtils;

public class Review {
    public int id;
    public float rank;
    public int status;//status
    public String created;//created
    public String last_name;//last_name
    public String first_name;//first_name
    public float food_ranking;//food_ranking
    public int customer;//customer
    public String feedback;//feedback

    /**
     * Skips empty or null parts and adds a space only between two parts: ("Ann", "Lee") gives "Ann
     * Lee", (null, "Lee") gives "Lee", and both null give "".
     */
    public String getName() {
        String name = "";
        if (!TextUtils.isEmpty(first_name)) {
            name += first_name;
        }

        if (!TextUtils.isEmpty(last_name)) {
            if (TextUtils.isEmpty(name))
                name += last_name;
            else
                name += " " + last_name;
        }
        return name;
    }
}
