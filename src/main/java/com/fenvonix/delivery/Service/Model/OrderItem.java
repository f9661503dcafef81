package com.fenvonix.delivery.Service.Model;

/**
 * One line of an order. Every field, amount included, is kept as a string.
 */
public class OrderItem {
    public String food;// food
    public String name;// name
    public String price;// price
    public String old_price;// old_price
    public String pic;// pic
    public String is_blocked;// is_blocked
    public String description;// description
    public String description_en;// description_en
    public String amount;// amount

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }
}
