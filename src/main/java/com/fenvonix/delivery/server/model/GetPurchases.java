package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Purchase;

import java.util.List;

public class GetPurchases extends BaseResponse{
    public List<Purchase> purchases;

}
