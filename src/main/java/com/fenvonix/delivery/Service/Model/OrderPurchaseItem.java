/*
 * Wraps a list of order items in one public field, with no accessors or checks.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class OrderPurchaseItem {
    public List<OrderItem> items;
}
