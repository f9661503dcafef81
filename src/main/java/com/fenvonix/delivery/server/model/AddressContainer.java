package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.Address;

public class AddressContainer extends BaseResponse {
    public Address address;
}
