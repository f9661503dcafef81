/*
 * Response wrapper holding a list of purchases, with inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetPurchases extends BaseResponse{
    public List<PurchaseModel> purchases;

}
