package com.fenvonix.delivery.models;

import java.util.List;

public class OrderPurchaseItem {
    public List<OrderItem> items;

    /**
     * Inner, not static, so each instance needs an enclosing OrderPurchaseItem. Every field,
     * amount included, is kept as a string.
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
    }
}
