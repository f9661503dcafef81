/*
 * Response wrapper holding one address, plus the inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

public class AddressContainer extends BaseResponse {
    public Address address;

    public Address getAddress() {
        return address;
    }
}
