/*
 * Holds one restaurant's data as public fields: mostly plain values, plus nested Address and
 * Discount records and lists of categories and foods. Its one piece of logic, getWorkingDays,
 * turns the working_days string into Day entries, with localized day names taken from the app's
 * string resources and starting at Saturday. Address and Discount are Serializable so they travel
 * with the restaurant, while Day is built on demand and is not.
 */
package com.fenvonix.delivery.Service.Model;

import android.content.Context;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseRestaurant implements Serializable,getrank {
    public int id;
    public String name;
    public String name_en;
    public String logo;
    public Address address;
    public ArrayList<Address> addresses;
    public float rank;
    public int review_amount;
    public String delivery_time;
    public String distance;
    public boolean delivery;
    public boolean is_open;
    public String working_days;
    public String working_time;
    public int delivery_fee;
    public boolean takeaway;
    public double rating;
    public String phone;
    public double vat;
    public boolean delivery_company;
    public boolean is_top;
    public boolean is_premium;
    public boolean is_vat;
    public int minimal_order_value;
    public ArrayList<Category> categories;
    public ArrayList<Food> food;
    public int price_rate;
    public String average_delivery_time;
    public int accept_payment;
    public int confirmation_method;
    public String additional_info;
    public boolean is_discount;
    public boolean is_active;
    public boolean is_new;
    public ArrayList<Integer> delivery_region;
    public Discount happy_hours;
    public Discount regular;
    public Discount welcome;
    public Discount daily_dish;

    @Override
    public float getrank() {
        return rank;
    }

    /**
     * Splits working_days on ';' into one segment per day, index 0 Saturday through 6 Friday; a
     * segment past the seventh keeps a null day name. Each segment splits on ','. Each token, with
     * parentheses removed, is parsed as an int and cut by integer division by 60, then written in
     * from-to pairs. For example (540),(1320) gives 9-22, and (540),(840),(1080),(1320) gives 9-14
     * 18-22. A null working_days, an empty segment or a non-numeric token throws.
     */
    public ArrayList<Day> getWorkingDays() {
        ArrayList<Day> array = new ArrayList<>();
        String[] mainTokens = working_days.split(";");
        for (int i = 0; i < mainTokens.length; i++) {
            String[] subTokens = mainTokens[i].split(",");
            Day day = new Day();
            Context context = MainApplication.getInstance().getApplicationContext();
            switch (i) {
                case 0:
                    day.day = context.getResources().getString(R.string.saturday);
                    break;
                case 1:
                    day.day = context.getResources().getString(R.string.sunday);
                    break;
                case 2:
                    day.day = context.getResources().getString(R.string.monday);
                    break;
                case 3:
                    day.day = context.getResources().getString(R.string.tuesday);
                    break;
                case 4:
                    day.day = context.getResources().getString(R.string.wednesday);
                    break;
                case 5:
                    day.day = context.getResources().getString(R.string.thursday);
                    break;
                case 6:
                    day.day = context.getResources().getString(R.string.friday);
                    break;
            }
            for (int j = 0; j < subTokens.length; j++) {
                int cleanTime = Integer.parseInt(subTokens[j].replace("(", "").replace(")", ""));
                cleanTime = cleanTime/60;
                if (j % 2 == 0)
                    day.hours += cleanTime+"-";
                else
                    day.hours += cleanTime +" ";
            }
            // Drops the space left after the last closing value. A segment with an odd token count
            // keeps a trailing '-', as in 9-.
            day.hours=day.hours.trim();
            array.add(day);
        }
        return array;
    }

    public static class Address implements Serializable {
        public double lat;
        public double lon;
        public String address;
        public int id;
    }

    public static class Day {
        public String day;
        public String hours = "";
    }
    public static class Discount implements Serializable {
        public int absolute;
        public boolean discount;
        public double relative;
    }
}
