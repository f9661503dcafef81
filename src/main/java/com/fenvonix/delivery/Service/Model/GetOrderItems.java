/*
 * Response that adds a single OrderPurchaseItem to the common BaseResponse fields, through one
 * getter and setter.
 */
package com.fenvonix.delivery.Service.Model;

public class GetOrderItems extends BaseResponse {

    private OrderPurchaseItem purchase;

    public OrderPurchaseItem getPurchase() {
        return purchase;
    }

    public void setPurchase(OrderPurchaseItem purchase) {
        this.purchase = purchase;
    }
}
