/*
 * Full details of one purchase, fetched by its id.
 */
package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.OrderPurchaseItem;

public class GetOrderItems extends BaseResponse{

    public OrderPurchaseItem purchase;

}
