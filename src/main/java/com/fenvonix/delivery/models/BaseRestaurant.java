/*
 * Serializable restaurant record that Restaurant and RestaurantHistory both extend, with nested
 * types for addresses, discount settings and one day's opening hours. Most fields are plain
 * values. getWorkingDays holds the only logic: it turns the working_days text into a list of Day
 * entries whose names come from the application singleton's resources, so that application
 * instance must exist when it runs.
 */
package com.fenvonix.delivery.models;

import android.content.res.Resources;

import com.fenvonix.delivery.MainApplication_;
import com.fenvonix.delivery.R;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseRestaurant implements Serializable {
    public int id;//id
    public String name;//name
    public String name_en;
    public ArrayList<Integer> delivery_region;//delivery_region
    public Address address;//address
    public ArrayList<Address> addresses;//addresses
    public boolean is_discount;//is_discount
    public String phone;//phone
    public double rating;//rating
    public String logo;//logo
    public boolean is_active;//is_active
    public boolean is_new;//is_new
    public String working_time;//working_time
    public String working_days;//working_days
    public boolean is_open;//is_open
    public String additional_info;//additional_info

    public String average_delivery_time;//average_delivery_time
    public int review_amount;//review_amount
    public String distance;
    public boolean is_top;//is_top
    public boolean is_premium;//is_premium
    public boolean delivery_company;//delivery_company

    public int accept_payment;//accept_payment

    public int confirmation_method;//confirmation_method

    public int minimal_order_value;//minimal_order_value

    public int delivery_fee;//delivery_fee

    public String delivery_time;//delivery_time

    // VAT
    public boolean is_vat;//is_vat
    public double vat;//vat

    public float rank;//rank

    public boolean delivery;//delivery
    public boolean takeaway;//takeaway

    public int price_rate;//price_rate

    public Discount happy_hours;
    public Discount daily_dish;
    public Discount regular;
    public Discount welcome;

    public ArrayList<Category> categories;
    public ArrayList<Food> food;

    public static class Address implements Serializable {
        public int id;
        public String address;
        public double lat;
        public double lon;
    }

    public static class Discount implements Serializable {
        public boolean discount;
        public double relative;
        public int absolute;
    }

    /**
     * Splits working_days on ';' into days, and each day on ',' into minute values. working_days
     * must be non-null, and every piece must parse as an integer once its parentheses are removed,
     * or a NumberFormatException escapes. Values alternate start and end: "(540),(1320)" gives 9
     * and 22, written as "9-" then "22 " and trimmed to "9-22"; four values such as 540, 840,
     * 1020, 1320 give "9-14 17-22".
     */
    public ArrayList<Day> getWorkingDays() {
        ArrayList<Day> hours = new ArrayList<>();

        String[] days = working_days.split(";");
        for (int i = 0; i < days.length; i++) {
            String dayHour[] = days[i].split(",");
            Day day = new Day();

            Resources resources = MainApplication_.getInstance().getApplicationContext().getResources();
            // Position in the list picks the name, with Saturday at 0 through Friday at 6; an
            // eighth or later entry keeps a null day.
            switch (i) {
                case 0:
                    day.day = resources.getString(R.string.saturday);
                    break;
                case 1:
                    day.day = resources.getString(R.string.sunday);
                    break;
                case 2:
                    day.day = resources.getString(R.string.monday);
                    break;
                case 3:
                    day.day = resources.getString(R.string.tuesday);
                    break;
                case 4:
                    day.day = resources.getString(R.string.wednesday);
                    break;
                case 5:
                    day.day = resources.getString(R.string.thursday);
                    break;
                case 6:
                    day.day = resources.getString(R.string.friday);
                    break;
            }

            for (int j = 0; j < dayHour.length; j++) {
                // Integer division drops leftover minutes, so 570 shows as 9, not 9.5.
                int h = Integer.parseInt(dayHour[j].replace("(", "").replace(")", "")) / 60;
                if (j % 2 == 0) {
                    day.hours += h + "-";
                } else {
                    day.hours += h + " ";
                }
            }

            day.hours = day.hours.trim();
            hours.add(day);
        }

        return hours;
    }

    public static class Day {
        public String day;
        /**
         * Starts empty rather than null so getWorkingDays can append to it with +=.
         */
        public String hours = "";
    }
}
