/*
 * Holds one purchase record as plain fields with getters and setters, plus a nested Item type for
 * its line items. The class is Serializable so a whole purchase can pass through Java
 * serialization. The only logic is getStatusName, which turns the numeric state into a localized
 * label through the application context. Payment codes are exposed both as public constants and as
 * static getters. Field declarations are spread through the class, some after the accessors that
 * use them, which Java allows for instance fields read inside methods.
 */
package com.fenvonix.delivery.Service.Model;

import android.content.Context;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization succeeds only if every field value is serializable: the strings and
 * primitives are, Item and Restaurant implement Serializable, and the list given to setItems must
 * itself be a serializable implementation such as ArrayList.
 */
public class PurchaseModel implements Serializable {

    private int id;
    /**
     * Dates and times such as order_datetime_new and updated are kept as raw strings; nothing here
     * parses or validates them, and each stays null until its setter runs.
     */
    private String ordered, order_datetime_new, order_first_name, order_last_name,
            purchase_id, order_phone, order_email, updated,  restaurant_contact_person;


    /**
     * Named payment codes with gaps at 1 and 2, which have no constant in this class, so a value
     * of 1 or 2 matches none of the three.
     */
    public static final int CASH = 0;
    public static final int ONLINE = 3;
    public static final int BALANCE = 4;

    /**
     * These ints default to 0 before any setter runs, so a fresh instance reports the new-state
     * label from getStatusName.
     */
    private int state, order_platform, order_payment_method;
    /**
     * region_id and delivery_region_id are strings, unlike the int district_id declared further
     * down, so comparing them needs equals rather than ==.
     */
    private String restaurant_phone, restaurant_name, delivery_address, special_instructions,
            region_id, region_name, customer_name, customer_registration_date, delivery_region_id, manager_username;

    /**
     * These amounts are whole ints while most other money values here are doubles; mixing them in
     * arithmetic promotes the result to double.
     */
    private int delivery_fee, purchase_type, estimated_delivery_time;

    /**
     * Looks up a string resource through the application context, so MainApplication must already
     * exist and the label follows the locale at call time. Example: state 6 yields the
     * state_completed text, while 2, 4, negative values or anything above 9 fall through the
     * switch.
     */
    public String getStatusName() {
        Context context = MainApplication.getInstance().getApplicationContext();
        switch (state){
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
        // Unmatched states give an empty string, not null, so the result can be shown or
        // concatenated without a null check.
        return "";
    }

    /**
     * As an inner, non-static class, each Item keeps a hidden reference to its enclosing
     * PurchaseModel, so serializing an Item also writes that purchase, and creating one needs an
     * existing PurchaseModel instance.
     */
    public class Item implements Serializable {

        private String name, pic;
        /**
         * Prices and counts are ints that default to 0; nothing here derives price from old_price
         * or multiplies price by amount.
         */
        private int price, old_price, amount, food;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getFood() {
            return food;
        }

        public void setFood(int food) {
            this.food = food;
        }

        public int getOld_price() {
            return old_price;
        }

        public void setOld_price(int old_price) {
            this.old_price = old_price;
        }
    }

    /**
     * Each monetary value is stored exactly as set; the class never derives totals from their
     * parts, so totals and components agree only if whoever fills them keeps them consistent.
     */
    private double total_value, old_total_value;

    private double subtotal_value, vat_value, charge, discount_value;

    private double loyalty_value, service_fee, packaging_fee;

    /**
     * total_1, total_2 and total_without_voucher are stored values, not computed from
     * voucher_value or any other field.
     */
    private double total_1, total_2, voucher_value, total_without_voucher;

    /**
     * Null until setItems runs; there is no default empty list.
     */
    private List<Item> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(int delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public int getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }

    public int getEstimated_delivery_time() {
        return estimated_delivery_time;
    }

    public void setEstimated_delivery_time(int estimated_delivery_time) {
        this.estimated_delivery_time = estimated_delivery_time;
    }

    public double getTotal_value() {
        return total_value;
    }

    public void setTotal_value(double total_value) {
        this.total_value = total_value;
    }

    public double getOld_total_value() {
        return old_total_value;
    }

    public void setOld_total_value(double old_total_value) {
        this.old_total_value = old_total_value;
    }

    public double getSubtotal_value() {
        return subtotal_value;
    }

    public void setSubtotal_value(double subtotal_value) {
        this.subtotal_value = subtotal_value;
    }

    public double getVat_value() {
        return vat_value;
    }

    public void setVat_value(double vat_value) {
        this.vat_value = vat_value;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public double getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(double discount_value) {
        this.discount_value = discount_value;
    }

    public double getVoucher_value() {
        return voucher_value;
    }

    public void setVoucher_value(double voucher_value) {
        this.voucher_value = voucher_value;
    }

    public double getTotal_without_voucher() {
        return total_without_voucher;
    }

    public void setTotal_without_voucher(double total_without_voucher) {
        this.total_without_voucher = total_without_voucher;
    }

    public double getLoyalty_value() {
        return loyalty_value;
    }

    public void setLoyalty_value(double loyalty_value) {
        this.loyalty_value = loyalty_value;
    }

    public double getService_fee() {
        return service_fee;
    }

    public void setService_fee(double service_fee) {
        this.service_fee = service_fee;
    }

    public double getPackaging_fee() {
        return packaging_fee;
    }

    public void setPackaging_fee(double packaging_fee) {
        this.packaging_fee = packaging_fee;
    }

    public double getTotal_1() {
        return total_1;
    }

    public void setTotal_1(double total_1) {
        this.total_1 = total_1;
    }

    public double getTotal_2() {
        return total_2;
    }

    public void setTotal_2(double total_2) {
        this.total_2 = total_2;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * Reads a field declared near the end of the class; its default of 0 holds until the setter
     * runs.
     */
    public int getCancel_reason_type() {
        return cancel_reason_type;
    }

    public void setCancel_reason_type(int cancel_reason_type) {
        this.cancel_reason_type = cancel_reason_type;
    }

    public int getOrder_platform() {
        return order_platform;
    }

    public void setOrder_platform(int order_platform) {
        this.order_platform = order_platform;
    }

    public int getOrder_delivery_fee() {
        return order_delivery_fee;
    }

    public void setOrder_delivery_fee(int order_delivery_fee) {
        this.order_delivery_fee = order_delivery_fee;
    }

    public int getOrder_payment_method() {
        return order_payment_method;
    }

    public void setOrder_payment_method(int order_payment_method) {
        this.order_payment_method = order_payment_method;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    /**
     * Boolean fields default to false until set.
     */
    public boolean isIs_deducted() {
        return is_deducted;
    }

    public void setIs_deducted(boolean is_deducted) {
        this.is_deducted = is_deducted;
    }

    public String getOrdered() {
        return ordered;
    }

    public void setOrdered(String ordered) {
        this.ordered = ordered;
    }

    public String getOrder_datetime_new() {
        return order_datetime_new;
    }

    public void setOrder_datetime_new(String order_datetime_new) {
        this.order_datetime_new = order_datetime_new;
    }

    public String getOrder_first_name() {
        return order_first_name;
    }

    public void setOrder_first_name(String order_first_name) {
        this.order_first_name = order_first_name;
    }

    public String getOrder_last_name() {
        return order_last_name;
    }

    public void setOrder_last_name(String order_last_name) {
        this.order_last_name = order_last_name;
    }

    public String getPurchase_id() {
        return purchase_id;
    }

    public void setPurchase_id(String purchase_id) {
        this.purchase_id = purchase_id;
    }

    public String getOrder_email() {
        return order_email;
    }

    public void setOrder_email(String order_email) {
        this.order_email = order_email;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getRestaurant_phone() {
        return restaurant_phone;
    }

    public void setRestaurant_phone(String restaurant_phone) {
        this.restaurant_phone = restaurant_phone;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public String getRestaurant_contact_person() {
        return restaurant_contact_person;
    }

    public void setRestaurant_contact_person(String restaurant_contact_person) {
        this.restaurant_contact_person = restaurant_contact_person;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_registration_date() {
        return customer_registration_date;
    }

    public void setCustomer_registration_date(String customer_registration_date) {
        this.customer_registration_date = customer_registration_date;
    }

    public String getDelivery_region_id() {
        return delivery_region_id;
    }

    public void setDelivery_region_id(String delivery_region_id) {
        this.delivery_region_id = delivery_region_id;
    }

    public String getManager_username() {
        return manager_username;
    }

    public void setManager_username(String manager_username) {
        this.manager_username = manager_username;
    }

    /**
     * Null until set; when present, serializing the purchase also writes the full Restaurant
     * object with its loyalty and cuisine data.
     */
    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    /**
     * Returns the stored reference itself, possibly null, so changes made through it alter this
     * purchase.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * Keeps the passed list itself without copying, so later changes by the caller show up here.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }


    /**
     * Static accessors return the same constants, so no instance is needed to read the codes.
     */
    public static int getCASH() {
        return CASH;
    }

    public static int getONLINE() {
        return ONLINE;
    }

    public static int getBALANCE() {
        return BALANCE;
    }
    /**
     * Declared late in the source but initialized to 0 at construction like every other int field.
     */
    private int cancel_reason_type, order_delivery_fee, customer, district_id;

    /**
     * Both flags default to false; is_deducted is read through isIs_deducted above.
     */
    private boolean is_refund, is_deducted;
    private int confirmation_method, customer_total_order_amount;
    private Restaurant restaurant;

    public boolean isIs_refund() {
        return is_refund;
    }

    public void setIs_refund(boolean is_refund) {
        this.is_refund = is_refund;
    }

    public int getConfirmation_method() {
        return confirmation_method;
    }

    public void setConfirmation_method(int confirmation_method) {
        this.confirmation_method = confirmation_method;
    }

    public int getCustomer_total_order_amount() {
        return customer_total_order_amount;
    }

    public void setCustomer_total_order_amount(int customer_total_order_amount) {
        this.customer_total_order_amount = customer_total_order_amount;
    }

    /**
     * Reads replacement_discount, the last field declared in the class, which stays 0 until set.
     */
    public int getReplacement_discount() {
        return replacement_discount;
    }

    public void setReplacement_discount(int replacement_discount) {
        this.replacement_discount = replacement_discount;
    }

    private int replacement_discount;
}
