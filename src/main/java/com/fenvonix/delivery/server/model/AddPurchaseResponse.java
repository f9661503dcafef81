/*
 * Response returned when an order is placed or the balance is refilled. It carries gateway data
 * for starting a payment and a snapshot of the created purchase. Purchase mirrors the backend
 * order record field by field, and getStatusName turns its numeric state into a localized label
 * through the application context.
 */
package com.fenvonix.delivery.server.model;

import android.content.Context;

import com.fenvonix.delivery.MainApplication_;
import com.fenvonix.delivery.R;

import java.io.Serializable;
import java.util.List;

public class AddPurchaseResponse extends BaseResponse implements Serializable {

    /**
     * Gson matches fields by exact name, so SaleReferenceId is only filled from a JSON key with
     * that same capitalization.
     */
    public int id;
    public String SaleReferenceId;
    public String payment_gateway;
    public Purchase purchase;
    public int gateway_id;

    /**
     * Integer codes for the three payment gateways, 1 to 3.
     */
    public static final int ZARIN = 1;
    public static final int SAMAN = 2;
    public static final int SADAD = 3;

    public static class Purchase implements Serializable {

        public int service_fee;
        public int packaging_fee;
        public String purchase_id;
        public String order_first_name;
        public String order_last_name;
        public String order_phone;
        public boolean is_deducted;
        public boolean is_refund;
        public int order_platform;
        public int order_payment_method;
        public int id;
        public int confirmation_method;
        public int charge;
        public int discount_value;
        public int district_id;
        public int state;
        public String customer_registration_date;
        public String delivery_region_id;
        public int customer_total_order_amount;
        public String manager_username;
        public String region_name;
        public String updated;
        public String region_id;
        public int total_value;
        public String customer_name;
        public int old_total_value;
        public int subtotal_value;
        public int estimated_delivery_time;
        public int vat_value;
        public int restaurant;
        public String special_instructions;
        public int replacement_discount;
        public int customer;
        public String ordered;
        public int loyalty_value;
        public String restaurant_name;
        public int total_without_voucher;
        public String restaurant_phone;
        public double total_1;
        public int order_delivery_fee;
        public String order_email;
        public String delivery_address;
        public double total_2;
        public String restaurant_contact_person;
        public List<Item> items;
        public int voucher_value;
        public int purchase_type;
        public String order_datetime_new;
        public int delivery_fee;
        public int cancel_reason_type;

        /**
         * Resolves the label from the application instance rather than a caller's context, so it
         * uses the app's current resources. States 2 and 4, and any value not listed, return an
         * empty string; for example, state 6 gives state_completed and state 4 gives "".
         */
        public String getStatusName() {
            Context context = MainApplication_.getInstance().getApplicationContext();
            switch (state) {
                case 0: return context.getString(R.string.state_new);
                case 1: return context.getString(R.string.state_in_progress);
                case 3: return context.getString(R.string.state_declined);
                case 5: return context.getString(R.string.state_rejected);
                case 6: return context.getString(R.string.state_completed);
                case 7: return context.getString(R.string.state_awaiting_payment);
                case 8: return context.getString(R.string.state_replaced);
                case 9: return context.getString(R.string.state_unpaid);
            }
            return "";
        }

        public class Item implements Serializable {

            public int food;
            public String pic;
            public int amount;
            public String name;
            public int price;
            public int old_price;

        }

    }

}
