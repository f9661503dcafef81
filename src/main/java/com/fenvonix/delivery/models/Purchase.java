/*
 * Describes one placed order: customer and restaurant details, money amounts mostly as doubles,
 * numeric codes for state, payment and platform, and the list of ordered items. getStatusName
 * reads the numeric state and picks a localized label through the application singleton's context,
 * so callers need no Context of their own.
 */
package com.fenvonix.delivery.models;

import android.content.Context;

import com.fenvonix.delivery.MainApplication_;
import com.fenvonix.delivery.R;

import java.util.List;

public class Purchase {
    public int id;//id
    public int customer;//customer
    public String region_id;//region_id
    public String region_name;//region_name
    public String delivery_region_id;//delivery_region_id
    public double total_value;//total_value
    public int delivery_fee;//delivery_fee
    public double charge;//charge
    public String customer_name;//customer_name
    public String restaurant_name;//restaurant_name
    public int state;//state
    public String ordered;//ordered
    public String updated;//updated
    public String purchase_id;//purchase_id
    public boolean is_refund;//is_refund
    public boolean is_deducted;//is_deducted

    /**
     * Payment kind codes: cash is 0, online 3 and balance 4; values 1 and 2 have no constant here.
     */
    public static final int CASH = 0;
    public static final int ONLINE = 3;
    public static final int BALANCE = 4;

    public int purchase_type;//purchase_type
    public double total_1;//total_1
    public double total_2;//total_2
    public String special_instructions;//special_instructions
    public double old_total_value;//old_total_value
    public double subtotal_value;//subtotal_value
    public double vat_value;//vat_value
    public double discount_value;//discount_value
    public double voucher_value;//voucher_value
    public double loyalty_value;//loyalty_value
    public int order_delivery_fee;//order_delivery_fee
    public String delivery_address;//delivery_address
    public String restaurant_contact_person;//restaurant_contact_person
    public String manager_username;//manager_username
    public String restaurant_phone;//restaurant_phone
    public String customer_registration_date;//customer_registration_date
    public int customer_total_order_amount;//customer_total_order_amount
    public int order_payment_method;//order_payment_method
    public int district_id;//district_id
    public int cancel_reason_type;//cancel_reason_type
    public int estimated_delivery_time;//estimated_delivery_time
    public int confirmation_method;//confirmation_method
    public String order_datetime_new;//order_datetime_new
    public String order_first_name;//order_first_name
    public String order_last_name;//order_last_name
    public String order_phone;//order_phone
    public String order_email;//order_email
    public int order_platform;//order_platform
    public double packaging_fee;//packaging_fee

    public double total_without_voucher;//total_without_voucher
    public int replacement_discount;//replacement_discount

    public double service_fee;//service_fee


    /**
     * Inner rather than static nested class, so each Item belongs to an enclosing Purchase. Unlike
     * the order totals, its prices are whole ints. ShoppingList.add turns an Item into a Food,
     * using food as the id.
     */
    public class Item {
        public int food;//food
        public String name;//name
        public int price;//price
        public int amount;// amount
        public int old_price;
        public String pic;
    }

    public Restaurant restaurant;//restaurant

    /**
     * Stays null unless set, since no constructor fills it.
     */
    public List<Item> items;//items

    /**
     * States 0, 1, 3, 5, 6, 7, 8 and 9 have labels. 2, 4 and any other value return an empty
     * string rather than null, so a caller gets a blank status instead of a crash. For example,
     * state 6 gives the completed label and state 4 gives "".
     */
    public String getStatusName() {
        Context context = MainApplication_.getInstance().getApplicationContext();
        switch (state) {
            case 0:
                return context.getString(R.string.state_new);
            case 1:
                return context.getString(R.string.state_in_progress);
            case 3:
                return context.getString(R.string.state_declined);
            case 5:
                return context.getString(R.string.state_rejected);
            case 6:
                return context.getString(R.string.state_completed);
            case 7:
                return context.getString(R.string.state_awaiting_payment);
            case 8:
                return context.getString(R.string.state_replaced);
            case 9:
                return context.getString(R.string.state_unpaid);
        }
        return "";
    }
}
